package com.ralsarix.example;

public final class FabricExample {
    public static void main(String[] args) {
        System.out.println("placeholder");
    }
}
