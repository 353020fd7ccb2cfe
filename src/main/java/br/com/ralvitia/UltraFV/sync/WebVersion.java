/*
 * Holds server version numbers as int constants whose names repeat their values, for example
 * VERSION_583 equals 583. The numbers are not consecutive.
 */
package br.com.ralvitia.UltraFV.sync;

/** Define os numeros de versao do servidor web */
public class WebVersion {
    public static final int VERSION_532 = 532;
    public static final int VERSION_535 = 535;
    public static final int VERSION_536 = 536;
    public static final int VERSION_537 = 537;
    public static final int VERSION_538 = 538;
    public static final int VERSION_539 = 539;
    public static final int VERSION_573 = 573;
    public static final int VERSION_583 = 583;
}
