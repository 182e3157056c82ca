// Stand-in for Cobblemon's ClientStorageManager: the client party and the selected slot (-1 = none).
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private ClientParty myParty = new ClientParty(6);
    private int selectedSlot = -1;

    public ClientParty getMyParty() { return myParty; }
    public void setMyParty(ClientParty myParty) { this.myParty = myParty; }
    public int getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(int selectedSlot) { this.selectedSlot = selectedSlot; }

    /** Moves the selection to the next (or previous) filled slot, wrapping around; unchanged if none is filled. */
    public void shiftSelected(boolean forward) {
        int n = myParty.getSlots().size();
        int from = selectedSlot < 0 ? (forward ? -1 : n) : selectedSlot;
        for (int step = 1; step <= n; step++) {
            int i = Math.floorMod(from + (forward ? step : -step), n);
            if (myParty.get(i) != null) { selectedSlot = i; return; }
        }
    }
}
