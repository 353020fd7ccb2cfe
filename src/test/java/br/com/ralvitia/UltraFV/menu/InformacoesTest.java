/*
 * Checks the Informações menu, a legend of the status icons used in lists. It also checks that
 * each legend icon matches the icon the Pedidos list shows for an order in that state. Icons are
 * compared by the drawable resource id that Robolectric records, and legend rows are keyed by
 * their title text.
 */
package br.com.ralvitia.UltraFV.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.TesteBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu Informações: a legenda dos ícones de status das listas.
 */
public class InformacoesTest extends TesteBase {

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	private static int icone(View linha, int id) {
		// getCreatedFromResId returns the resource id the drawable was loaded from, so two views
		// showing the same icon compare equal.
		return shadowOf(((ImageView) linha.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Título da legenda → ícone mostrado na linha. */
	private Map<String, Integer> legenda() {
		// Opens the menu itself, so it can be called after another screen is showing, such as the
		// Pedidos list.
		menu("Informações");
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		Map<String, Integer> icones = new HashMap<>();
		for (int i = 0; i < linhas(lista); i++) {
			View linha = linha(lista, i);
			icones.put(texto(linha, R.id.lvListaDetalheTituloAll), icone(linha, R.id.ivListaDetalheImagemAll));
		}
		return icones;
	}

	@Test
	public void informacoesMostraALegendaDosStatus() {
		iniciar();
		menu("Informações");
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		// 11 legend rows; row 0 is "Pedido enviado" with the green icon, and row 6 is the
		// justified visit with the purple icon.
		assertEquals(11, linhas(lista));
		View primeira = linha(lista, 0);
		assertEquals("Pedido enviado", texto(primeira, R.id.lvListaDetalheTituloAll));
		assertEquals("Pedido sincronizado com a empresa.", texto(primeira, R.id.lvListaDetalheLegendaAll));
		assertEquals(R.drawable.green_32, icone(primeira, R.id.ivListaDetalheImagemAll));
		assertEquals("Rota: visita justificada", texto(linha(lista, 6), R.id.lvListaDetalheTituloAll));
		assertEquals(R.drawable.purple_32, icone(linha(lista, 6), R.id.ivListaDetalheImagemAll));
	}

	// A legenda usa o mesmo ícone que a lista de pedidos mostra para cada situação
	@Test
	public void aLegendaConfereComOsIconesDaListaDePedidos() {
		iniciar();
		// Today's date in ISO form comes from the main screen's dd/MM/yyyy label, so the inserted
		// orders carry the same date that screen shows.
		String[] d = UltraGestaoFVActivity.data.getText().toString().split("/");
		String hoje = d[2] + "-" + d[1] + "-" + d[0];
		banco().execSQL("INSERT INTO PARCEIROS (PARCEIROS, RAZAO_SOCIAL, SINCRONIZADO) VALUES (5, 'MERCADO SOL', 1)");
		String insert = "INSERT INTO PEDIDOS (CODPEDIDO, CODPARCEIRO, DATA, VALORTOTAL, ENVIADO, PEDIDOCONCLUIDO, RETORNO, STATUS) VALUES ";
		// Each order has its own mix of ENVIADO, PEDIDOCONCLUIDO, RETORNO and STATUS; situacao
		// holds the expected legend title for codes 1 to 5 in order.
		banco().execSQL(insert + "(1, 5, '" + hoje + "', '10,00', 'S', 'S', 'OK', 'SINCRONIZADO')");
		banco().execSQL(insert + "(2, 5, '" + hoje + "', '10,00', 'N', 'S', '', 'A SINCRONIZAR')");
		banco().execSQL(insert + "(3, 5, '" + hoje + "', '10,00', 'N', 'N', '', 'PEDIDO NÃO CONCLUIDO')");
		banco().execSQL(insert + "(4, 5, '" + hoje + "', '10,00', 'N', 'S', 'Produto inexistente', 'A SINCRONIZAR')");
		banco().execSQL(insert + "(5, 5, '" + hoje + "', '10,00', 'S', 'S', 'OK', 'CANCELADO')");
		String[] situacao = {"Pedido enviado", "Pedido concluído", "Pedido não concluído", "Pedido com erro", "Pedido cancelado / suspenso"};

		menu("Pedidos");
		ListView pedidos = UltraGestaoFVActivity.conteudoMenu;
		assertEquals(5, linhas(pedidos));
		Map<Integer, Integer> iconePedido = new HashMap<>();
		for (int i = 0; i < 5; i++) {
			View linha = linha(pedidos, i);
			// Keyed by the code text, so the test does not depend on the order the list shows the
			// rows in.
			iconePedido.put(Integer.valueOf(texto(linha, R.id.tvCodigoPedido)), icone(linha, R.id.ivStatusPedido));
		}

		Map<String, Integer> legenda = legenda();
		for (int codigo = 1; codigo <= 5; codigo++) {
			// The situation title is the assertion message, so a failure names the state whose
			// icons differ.
			assertEquals(situacao[codigo - 1], legenda.get(situacao[codigo - 1]), iconePedido.get(codigo));
		}
	}
}
