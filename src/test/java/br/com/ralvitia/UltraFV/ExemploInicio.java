package br.com.ralvitia.UltraFV;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;

import static org.junit.Assert.assertEquals;

/**
 * Exemplo de início: o Robolectric faz o papel do aparelho e abre o lançador UltraGestaoFVActivity.
 * Imprime o que a tela principal mostra: o cabeçalho, os itens do menu e a lista atual (pedidos de hoje).
 * Rodar: mvn -q test -Dtest=ExemploInicio
 */
public class ExemploInicio extends TesteBase {

	@Test
	public void iniciarApp() {
		iniciar();
		ListView menu = UltraGestaoFVActivity.menuGestao;
		System.out.println("== UltraFV: " + ((TextView) main.findViewById(br.com.ralvitia.UltraFV.Activity.R.id.tvNomeDoMenu)).getText());
		for (int i = 0; i < linhas(menu); i++) {
			// The item whose getSelectMenu is "S" is the selected one and is printed with " > ".
			System.out.println((VariavelMenuGestaoFV.menuGestaoFVPOJO.get(i).getSelectMenu().equals("S") ? " > " : "   ")
					+ VariavelMenuGestaoFV.menuGestaoFVPOJO.get(i).getTextMenu());
		}
		System.out.println("== Pedidos a partir de " + UltraGestaoFVActivity.data.getText() + ": " + linhas(UltraGestaoFVActivity.conteudoMenu));
		// The launcher menu is expected to hold exactly 11 items; adding or removing a menu entry
		// changes this number.
		assertEquals(11, linhas(menu));
	}
}
