package com.ralsarix.combat;

import com.ralsarix.FabricHost;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void explore() {
        FabricHost h = new FabricHost();
        System.out.println("ally goals " + h.ally.field_6201.method_35115().size() + " target " + h.ally.field_6185.method_35115().size());
        System.out.println("wild goals " + h.wild.field_6201.method_35115().size() + " target " + h.wild.field_6185.method_35115().size());
        h.wild.method_5643(h.ally.method_48923().method_48812(h.ally), 3f);
        System.out.println("wild hp " + h.wild.method_6032() + "/" + h.wild.method_6063() + " ally " + h.ally.method_6032() + "/" + h.ally.method_6063());
        for (int i = 0; i < 100; i++) {
            h.tick(1);
            if (i % 10 == 0) System.out.println(i + " wild tgt=" + h.wild.method_5968() + " mood=" + Brain.of(h.wild).mood() + " pos=" + h.wild.method_19538()
                + " ally hp=" + h.ally.method_6032() + " wild hp=" + h.wild.method_6032() + " allytgt=" + h.ally.method_5968() + " allypos=" + h.ally.method_19538());
        }
        System.out.println("stance " + Brain.of(h.wild).temperament(h.wild).stance(h.wild) + " cries " + h.wild.getCries() + " particles " + h.level.particles.size());
        ServerPlayNetworking.sent().forEach(s -> System.out.println("sent " + s.payload()));
    }
}
