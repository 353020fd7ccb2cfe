package br.com.ralvitia.UltraFV.pedidos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu Pedidos: a lista de pedidos a partir de uma data, a busca por parceiro,
 * o motivo da rejeição e a exclusão de um pedido não enviado.
 */
public class ListaPedidosTest extends PedidosTesteBase {

	/**
	 * Hoje: 10 (concluído, não enviado), 11 (enviado, nº 9001 no ERP), 12 (rejeitado pelo ERP).
	 * Antes: 13 há 3 dias (não concluído) e 14 há 10 dias (enviado).
	 */
	private ListView abrirComPedidos() {
		iniciar();
		parceiro(1, "MERCADO CENTRAL LTDA", "CENTRAL");
		parceiro(2, "PADARIA BOM PAO", "BOM PAO");
		parceiro(3, "SUPERMERCADO NORTE", "NORTE");
		// forma do pedido enviado: tocar nele abre o detalhe, que a exige
		banco().execSQL("INSERT INTO FORMAS_PAGAR_RECEBER (FORMA, DSCFORMA, ATIVO) VALUES (1, 'BOLETO', 'S')");
		gravar(pedido(10, 1, dia(0), "150,00"));
		gravar(enviado(pedido(11, 2, dia(0), "80,50"), "9001"));
		ContentValues rejeitado = pedido(12, 3, dia(0), "42,00");
		// A non-empty RETORNO with STATUS ERROR gives the red icon, and a long press shows that
		// text.
		rejeitado.put("STATUS", "ERROR");
		rejeitado.put("RETORNO", "Parceiro bloqueado no ERP: limite de crédito excedido");
		gravar(rejeitado);
		ContentValues naoConcluido = pedido(13, 1, dia(-3), "10,00");
		// PEDIDOCONCLUIDO = 'N' gives the yellow icon.
		naoConcluido.put("PEDIDOCONCLUIDO", "N");
		naoConcluido.put("STATUS", "PEDIDO NÃO CONCLUIDO");
		gravar(naoConcluido);
		gravar(enviado(pedido(14, 2, dia(-10), "99,00"), "8800"));
		return abrirPedidos();
	}

	private static int icone(View linha) {
		return shadowOf(((ImageView) linha.findViewById(R.id.ivStatusPedido)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The dd/MM/yyyy format the screen shows; dia() produces the yyyy-MM-dd format the database
	 * stores.
	 */
	private static String ddMMyyyy(int dias) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	@Test
	public void listaOsPedidosDeHoje() {
		ListView lista = abrirComPedidos();

		assertEquals("Por favor, sincronize seu sistema!", UltraGestaoFVActivity.nomeMenu.getText().toString());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), UltraGestaoFVActivity.data.getText().toString());
		// Only today's orders 10, 11 and 12 are listed; 13 and 14 are older than the default start
		// date.
		assertEquals("MERCADO CENTRAL LTDA;PADARIA BOM PAO;SUPERMERCADO NORTE", parceiros(lista));

		View concluido = linha(lista, 0);
		// An unsent order shows its own CODPEDIDO because it has no ERP number yet.
		assertEquals("10", texto(concluido, R.id.tvCodigoPedido));
		assertEquals(ddMMyyyy(0), texto(concluido, R.id.tvDataPedido));
		assertEquals("R$ " + String.format("%.2f", 150.0), texto(concluido, R.id.tvValorPedido));
		assertEquals("A SINCRONIZAR", texto(concluido, R.id.tvStatusPedido));
		assertEquals(R.drawable.blue_32, icone(concluido));

		// o enviado mostra o número do pedido no ERP e o ícone verde; o rejeitado, o vermelho
		View enviado = linha(lista, 1);
		assertEquals("9001", texto(enviado, R.id.tvCodigoPedido));
		assertEquals("SINCRONIZADO", texto(enviado, R.id.tvStatusPedido));
		assertEquals(R.drawable.green_32, icone(enviado));
		assertEquals(R.drawable.red_32, icone(linha(lista, 2)));
	}

	@Test
	public void listaOsPedidosAPartirDeOutraData() {
		abrirComPedidos();

		UltraGestaoFVActivity.calendario.performClick();
		idle();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(calendario.isShowing());
		Calendar hoje = Calendar.getInstance();
		// The picker opens on today, the current start date.
		assertEquals(hoje.get(Calendar.DAY_OF_MONTH), calendario.getDatePicker().getDayOfMonth());

		Calendar escolhida = Calendar.getInstance();
		escolhida.add(Calendar.DAY_OF_MONTH, -5);
		// Five days back: orders 10–13 (from today to 3 days ago) fall inside, and order 14 (10
		// days ago) does not.
		calendario.updateDate(escolhida.get(Calendar.YEAR), escolhida.get(Calendar.MONTH), escolhida.get(Calendar.DAY_OF_MONTH));
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(ddMMyyyy(-5), UltraGestaoFVActivity.data.getText().toString());
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		// o de 3 dias atrás entra (amarelo: não concluído); o de 10 dias atrás fica de fora
		assertEquals(4, linhas(lista));
		// The older order is listed after today's, as row 3.
		View antigo = linha(lista, 3);
		assertEquals("13", texto(antigo, R.id.tvCodigoPedido));
		assertEquals(ddMMyyyy(-3), texto(antigo, R.id.tvDataPedido));
		assertEquals(R.drawable.yellow_32, icone(antigo));

		// o calendário reabre na data escolhida
		UltraGestaoFVActivity.calendario.performClick();
		idle();
		assertEquals(escolhida.get(Calendar.DAY_OF_MONTH), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());
	}

	@Test
	public void buscaPorParceiroComESemLike() {
		abrirComPedidos();
		// Partner 4 and order 15 are written after the first load, so the list is reopened to read
		// them.
		parceiro(4, "ASSAI ATACADISTA", "ASSAI");
		gravar(pedido(15, 4, dia(0), "30,00"));
		ListView lista = abrirPedidos();
		// CONFIGURACAO.LIKE = 'S' (padrão do banco novo): a busca acha o texto em qualquer parte do nome
		assertTrue(UltraGestaoFVActivity.cbLikeParceiro.isChecked());

		// digitado em minúsculas: o campo passa para maiúsculas
		UltraGestaoFVActivity.busca.setText("mercado");
		assertEquals("MERCADO", UltraGestaoFVActivity.busca.getText().toString());
		// With like on, "MERCADO" also matches inside "SUPERMERCADO NORTE"; order 15's "ASSAI
		// ATACADISTA" does not contain it.
		assertEquals("MERCADO CENTRAL LTDA;SUPERMERCADO NORTE", parceiros(lista));
		// o trecho logo depois de um começo falso ("AS|SAI") também é achado
		UltraGestaoFVActivity.busca.setText("SAI");
		assertEquals("ASSAI ATACADISTA", parceiros(lista));

		// sem o like, só os nomes que começam pelo texto
		UltraGestaoFVActivity.cbLikeParceiro.performClick();
		assertFalse(UltraGestaoFVActivity.cbLikeParceiro.isChecked());
		UltraGestaoFVActivity.busca.setText("MERCADO");
		// Prefix match only: "SUPERMERCADO NORTE" no longer matches.
		assertEquals("MERCADO CENTRAL LTDA", parceiros(lista));
		UltraGestaoFVActivity.busca.setText("");
		// Empty text brings back all of today's orders: 10, 11, 12 and 15.
		assertEquals(4, linhas(lista));
	}

	@Test
	public void mostraPorQueOPedidoFoiRejeitado() {
		ListView lista = abrirComPedidos();

		// sem retorno ('' ou 'OK') o toque longo não abre nada
		linha(lista, 0).performLongClick();
		linha(lista, 1).performLongClick();
		idle();
		assertNull(ultimoDialogo());

		linha(lista, 2).performLongClick();
		idle();
		AlertDialog info = ultimoDialogo();
		assertTrue(info.isShowing());
		assertEquals("Informação", shadowOf(info).getTitle().toString());
		assertEquals("Parceiro bloqueado no ERP: limite de crédito excedido", shadowOf(info).getMessage().toString());
		info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(info.isShowing());
	}

	@Test
	public void excluiPedidoNaoEnviado() {
		ListView lista = abrirComPedidos();
		// 2 × 75,0000 = 150,00, the total of order 10.
		item(10, 1, 500, "2,0000", "75,0000", "150,00");
		// visita da rota em que o pedido foi feito
		banco().execSQL("INSERT INTO ROTAS (ROTA, PARCEIRO, DATA, DATA_VISITA, PEDIDO, CODPEDIDO, VALOR_PEDIDO, STATUS) VALUES (7, 1, '"
				+ ddMMyyyy(0) + "', '" + ddMMyyyy(0) + "', 'md5-10', 10, '150,00', 0)");

		linha(lista, 0).performClick();
		idle();
		assertEquals(10, VariavelMenuGestaoFV.codigoPedido);
		// Excluir acts on the order selected by the tap above (codigoPedido 10).
		UltraGestaoFVActivity.excluir.performClick();
		idle();
		AlertDialog confirma = ultimoDialogo();
		assertEquals("Excluir pedido", shadowOf(confirma).getTitle().toString());
		// The trailing space is part of the expected text.
		assertEquals("Deseja realmente excluir o pedido? ", shadowOf(confirma).getMessage().toString());
		confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("0", valor("SELECT COUNT(*) FROM PEDIDOS WHERE CODPEDIDO = 10"));
		assertEquals("0", valor("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = 10"));
		// 5 orders − 1 = 4; the other orders are untouched.
		assertEquals("4", valor("SELECT COUNT(*) FROM PEDIDOS"));
		// a visita volta a ficar sem pedido
		assertEquals("0|0|0|null|5", valor("SELECT CODPEDIDO || '|' || PEDIDO || '|' || VALOR_PEDIDO || '|' || IFNULL(DATA_VISITA, 'null') || '|' || STATUS FROM ROTAS WHERE ROTA = 7"));
		assertEquals("Pedido do parceiro MERCADO CENTRAL LTDA foi excluído com sucesso. ", ultimoToast());
		// Row 0 (MERCADO CENTRAL LTDA) is gone from today's list.
		assertEquals("PADARIA BOM PAO;SUPERMERCADO NORTE", parceiros(lista));
	}

	@Test
	public void exclusaoRecusadaParaEnviadoEAlertaParaRejeitado() {
		ListView lista = abrirComPedidos();

		// enviado: o toque abre o detalhe; depois de sair dele, "Excluir" é recusado
		linha(lista, 1).performClick();
		idle();
		// Leaves the detail through Sair so the next tap is not blocked.
		ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		UltraGestaoFVActivity.excluir.performClick();
		idle();
		assertEquals("Não foi possivel excluir o pedido.", ultimoToast());
		assertEquals("1", valor("SELECT COUNT(*) FROM PEDIDOS WHERE CODPEDIDO = 11"));
		// After the refusal, the selection is cleared to -1.
		assertEquals(-1, VariavelMenuGestaoFV.pedidoSelecionado);

		// status ERROR: antes da confirmação, um alerta para conferir se o pedido já chegou à empresa
		linha(lista, 2).performClick();
		idle();
		UltraGestaoFVActivity.excluir.performClick();
		idle();
		List<android.app.Dialog> dialogos = ShadowDialog.getShownDialogs();
		// The alert opens first and the confirmation on top of it, so the alert is second to last.
		AlertDialog alerta = (AlertDialog) dialogos.get(dialogos.size() - 2);
		assertEquals("Alerta", shadowOf(alerta).getTitle().toString());
		assertTrue(shadowOf(alerta).getMessage().toString().contains("Verifique se o pedido já foi sincronizado na empresa!"));
		// o usuário desiste: "Não" mantém o pedido
		AlertDialog confirma = ultimoDialogo();
		assertEquals("Excluir pedido", shadowOf(confirma).getTitle().toString());
		confirma.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirma.isShowing());
		assertEquals("1", valor("SELECT COUNT(*) FROM PEDIDOS WHERE CODPEDIDO = 12"));
		// After "Não", all three of today's orders remain.
		assertEquals(3, linhas(lista));
	}

	@Test
	public void excluiOPedidoTocadoNaListaFiltrada() {
		ListView lista = abrirComPedidos();
		UltraGestaoFVActivity.busca.setText("MERCADO");
		assertEquals("MERCADO CENTRAL LTDA;SUPERMERCADO NORTE", parceiros(lista));

		// 2ª linha da lista filtrada: o pedido 12 (rejeitado), que na lista completa é a 3ª
		linha(lista, 1).performClick();
		idle();
		// Code 12 and not 11 (row 1 of the full list) shows that the filtered position maps to the
		// tapped order.
		assertEquals(12, VariavelMenuGestaoFV.codigoPedido);
		UltraGestaoFVActivity.excluir.performClick();
		idle();
		// o alerta de status 'ERROR' é o do pedido tocado
		assertEquals("Alerta", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getTitle().toString());
		ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("Pedido do parceiro SUPERMERCADO NORTE foi excluído com sucesso. ", ultimoToast());
		// The ordered subquery keeps GROUP_CONCAT in code order, so only 12 is gone.
		assertEquals("10,11,13,14", valor("SELECT GROUP_CONCAT(CODPEDIDO) FROM (SELECT CODPEDIDO FROM PEDIDOS ORDER BY CODPEDIDO)"));
		String mostrados = parceiros(lista);
		assertTrue(mostrados, mostrados.contains("MERCADO CENTRAL LTDA"));
		assertFalse(mostrados, mostrados.contains("SUPERMERCADO NORTE"));
	}
}
