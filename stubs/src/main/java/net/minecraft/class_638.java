// Stand-in for Minecraft's ClientWorld (intermediary class_638, Yarn ClientWorld): the client's copy of the
// level, holding the entities it has been given.
package net.minecraft;

public class class_638 extends class_1937 {

    public class_638() {
        super(true);
    }

    public Iterable<class_1297> method_18112() { return getEntities(); }
}
