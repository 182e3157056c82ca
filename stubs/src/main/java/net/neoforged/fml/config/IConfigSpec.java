// Stand-in for FML's IConfigSpec: what a mod hands to the config registration.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
