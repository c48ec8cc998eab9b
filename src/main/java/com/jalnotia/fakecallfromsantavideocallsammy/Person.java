/*
 * Holds one drawable resource id for PersonAdapter to show.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

public class Person {


    int image;

    public Person( int image)
    {
        this.image=image;
    }
}
