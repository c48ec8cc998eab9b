package com.jalnotia.fakecallfromsantavideocallsammy.model;

/**
 * One video caller as the lists store it: the fields of a voice caller, with audio holding the
 * address of the caller's video.
 */
public class VideoPersonModel extends VoicePersonModel {

    public VideoPersonModel(String name, String phonenumber, String photo, String Background, String audio, String type) {
        super(name, phonenumber, photo, Background, audio, type);
    }
}
