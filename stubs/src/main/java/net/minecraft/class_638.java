// Stand-in for Minecraft's ClientWorld (intermediary class_638, Yarn ClientWorld): the client's copy of the
// level, holding the entities it has been given; joined to a server level, it mirrors that level's entities
// (the client player and any client-side twin in place of their server entities), blocks and time.
package net.minecraft;

public class class_638 extends class_1937 {

    public class_638() {
        super(true);
    }

    public Iterable<class_1297> method_18112() { return getEntities(); }

    // ---- host side: a single-player client sees the server level's entities, blocks and time

    private class_1937 source;
    private class_1297 serverSelf, clientSelf;
    private final java.util.Map<class_1297, class_1297> twins = new java.util.HashMap<>();

    /** The client's own copy of a server entity (same id), shown in its place. */
    public void twin(class_1297 serverEntity, class_1297 clientEntity) {
        clientEntity.setId(serverEntity.method_5628());
        twins.put(serverEntity, clientEntity);
        sync();
    }

    /** Mirrors {@code source}; its entity {@code serverSelf} shows here as {@code clientSelf}. */
    public void mirror(class_1937 source, class_1297 serverSelf, class_1297 clientSelf) {
        this.source = source;
        this.serverSelf = serverSelf;
        this.clientSelf = clientSelf;
        sync();
    }

    /** The client player's place and look go to the server (as its movement packet would); then the source's entities and time come back. */
    public void sync() {
        if (source == null) return;
        if (serverSelf != null && clientSelf != null) {
            serverSelf.method_5808(clientSelf.method_23317(), clientSelf.method_23318(), clientSelf.method_23321(),
                    clientSelf.method_36454(), clientSelf.method_36455());
        }
        entities.clear();
        for (class_1297 e : source.getEntities()) {
            class_1297 seen = e == serverSelf ? clientSelf : twins.getOrDefault(e, e);
            entities.put(seen.method_5628(), seen);
        }
        setTime(source.method_8510());
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return source != null ? source.method_8320(pos) : super.method_8320(pos);
    }
}
