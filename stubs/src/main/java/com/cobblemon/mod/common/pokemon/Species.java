// Stand-in for Cobblemon's Species: a name ("Bulbasaur") and its standard form.
package com.cobblemon.mod.common.pokemon;

public class Species {
    private final String name;
    private FormData standardForm;

    public Species(String name, FormData standardForm) {
        this.name = name;
        this.standardForm = standardForm;
    }

    public String getName() { return name; }
    public FormData getStandardForm() { return standardForm; }

    @Override public String toString() { return name; }
}
