/*
 * Pairs a dialog title and message, both fixed at construction with no setters, for callers to
 * read back.
 */
package br.com.ralvitia.UltraFV.util;

/**
 * Título e mensagem do Dialog
 */
public class DialogOptions {

    private String title;
    private String message;

    public DialogOptions(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
