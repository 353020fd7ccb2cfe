package br.com.ralvitia.UltraFV.clientes;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * O ShadowTabHost do Robolectric procura a TabWidget só na tela da Activity (não no diálogo) e devolve null.
 * Esta sombra não substitui nada: o TabHost do formulário de clientes roda o código real do Android.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup {

	/** Idem para as abas (o ShadowTabSpec não guarda o indicador no TabSpec real). */
	@Implements(TabHost.TabSpec.class)
	public static class AbaReal {
	}
}
