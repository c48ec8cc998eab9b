/*
 * Wraps a single public int image value given at construction.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.objects;

public class Person {
    public int image;

    public Person(int image) {
        this.image = image;
    }

}
