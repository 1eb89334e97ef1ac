/*
 * Holds one face cell's drawable id and its text, both fixed at construction;
 * ChatFaceConversionUtil uses id 0 with empty text for filler cells.
 */
package com.app.chatinputmenu;

/**
 * One face of the chat input's face pages: its drawable id and the text that stands for it in a
 * message, e.g. "[微笑]". The delete key is a ChatEmoji with the delete drawable and no text.
 */
public class ChatEmoji {

    private int id;
    private String character;

    public ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }
}
