/*
 * Intent extra keys and request codes for picking an image and choosing a folder.
 */
package br.com.ralvitia.UltraFV.util;

public class Request {
    public static final String REQUEST_PICK_IMAGE = "REQUEST_PICK_IMAGE";
    public static final String URI_IMAGE = "URI_IMAGE";

    private static final int REQUEST_AGRUPAMENTOS = 101;
    public static final int PICK_IMAGE = 102;
    public static final int REQUEST_FOLDER = 200;
    public static final String REQUEST_FOLDER_NAME = "REQUEST_FOLDER_NAME";
}
