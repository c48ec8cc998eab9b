package com.jalnotia.fakecallfromsantavideocallsammy.model;

/**
 * One voice caller as the lists store it (Gson keeps the public fields). type is "Asset" when
 * photo names a picture in assets person/, "FILE" when it is a file path.
 */
public class VoicePersonModel {
    public int id;
    public String name;
    public String phonenumber;
    public String photo;
    public String Background;
    public String audio;
    public String type;

    public VoicePersonModel(String name, String phonenumber, String photo, String Background, String audio, String type) {
        this.name = name;
        this.phonenumber = phonenumber;
        this.photo = photo;
        this.Background = Background;
        this.audio = audio;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBackground() {
        return Background;
    }

    public String getAudio() {
        return audio;
    }

    public String getType() {
        return type;
    }
}
