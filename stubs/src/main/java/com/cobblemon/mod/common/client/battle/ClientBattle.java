// Stand-in for Cobblemon's ClientBattle: the battle the client is in.
package com.cobblemon.mod.common.client.battle;

public class ClientBattle {
}
