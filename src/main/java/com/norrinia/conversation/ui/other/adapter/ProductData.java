/*
 * Immutable value holding one product's name, icon address and store package name, read through
 * its public final fields.
 */
package com.norrinia.conversation.ui.other.adapter;

/**
 * One product of a category row: its name, icon and store package.
 */
public class ProductData {
    public final String name;
    public final String icon;
    /**
     * Passed to the store opener when the product is tapped.
     */
    public final String packageName;

    public ProductData(String name, String icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }
}
