// Stand-in for Cobblemon's HidePartyBinding key: whether the party overlay is hidden.
package com.cobblemon.mod.common.client.keybind.keybinds;

public final class HidePartyBinding {
    public static final HidePartyBinding INSTANCE = new HidePartyBinding();
    private boolean shouldHide = false;

    private HidePartyBinding() {}

    public boolean getShouldHide() { return shouldHide; }
    public void setShouldHide(boolean shouldHide) { this.shouldHide = shouldHide; }
}
