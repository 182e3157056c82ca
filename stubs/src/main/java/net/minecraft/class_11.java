// Stand-in for Minecraft's Path (intermediary class_11, Yarn Path): the nodes toward a target and
// whether the last one reaches it. With no path finding here, paths are straight lines.
package net.minecraft;

import java.util.List;

public class class_11 {
    private final List<class_9> nodes;
    private final class_2338 target;
    private final boolean reachesTarget;
    private int currentNodeIndex;

    public class_11(List<class_9> nodes, class_2338 target, boolean reachesTarget) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reachesTarget = reachesTarget;
    }

    public class_9 method_45() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
    public boolean method_21655() { return reachesTarget; }
    public List<class_9> getNodes() { return nodes; }
    public void setCurrentNodeIndex(int index) { this.currentNodeIndex = index; }
    public boolean isFinished() { return currentNodeIndex >= nodes.size(); }
}
