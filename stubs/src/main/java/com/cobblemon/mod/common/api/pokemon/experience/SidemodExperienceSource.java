// Stand-in for Cobblemon's SidemodExperienceSource: experience granted by another mod, tagged with its id.
package com.cobblemon.mod.common.api.pokemon.experience;

public class SidemodExperienceSource implements ExperienceSource {
    private final String sidemodId;

    public SidemodExperienceSource(String sidemodId) { this.sidemodId = sidemodId; }
}
