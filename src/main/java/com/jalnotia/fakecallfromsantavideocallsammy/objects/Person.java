package com.jalnotia.fakecallfromsantavideocallsammy.objects;

public class Person {
    public int image;

    /**
     * The constructor argument is stored as image, whatever the parameter is called.
     */
    public Person(int name) {
        this.image = name;
    }

}
