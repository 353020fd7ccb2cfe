/*
 * Holds state that screens share as static fields: the menu entries, the order search results that
 * BuscaPedido fills in, the selected order's code and MD5, and the flags for editing, duplicating,
 * event blocking and new-screen handling. Values persist across screens until they are
 * overwritten.
 */
package br.com.ralvitia.UltraFV.Activity;

import android.app.Activity;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.MenuGestaoPOJO;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.util.ArrayList;

public class VariavelMenuGestaoFV {
	public static Context context;
	public static Activity activity;
	public static ArrayList<MenuGestaoPOJO> menuGestaoFVPOJO = new ArrayList<>();
	public static ArrayList<SelectPedidosPOJO> selectPedidosPOJOs = new ArrayList<>();
	public static int pedidoSelecionado = -1;
	public static int codigoPedido = 0;
	public static String codigoMd5 = "";
	public static boolean editarPedido = false;
	public static boolean duplicarPedido = false;
	public static boolean blockingEvent = false;
	public static boolean novaTela = false;
}
