package br.com.ralvitia.UltraFV.pedidos;

import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.TesteBase;

/**
 * Entradas do menu Pedidos gravadas no banco do app depois do iniciar(): parceiros, pedidos e seus itens,
 * como ficam após a sincronização (pedidos enviados) ou a digitação (pedidos ainda não enviados).
 */
public abstract class PedidosTesteBase extends TesteBase {

	/** Data de hoje mais 'dias', no formato gravado em PEDIDOS.DATA (yyyy-MM-dd). */
	protected static String dia(int dias) {
		// Calendar.add rolls over month and year; for example, dia(-3) is three days before today
		// as yyyy-MM-dd.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	protected void parceiro(int codigo, String razaoSocial, String fantasia) {
		ContentValues cv = new ContentValues();
		cv.put("PARCEIROS", codigo);
		cv.put("RAZAO_SOCIAL", razaoSocial);
		cv.put("FANTASIA", fantasia);
		cv.put("ATIVO", "S");
		// The suffix comes from the code, so each partner gets a distinct value: code 2 →
		// "12.345.678/0001-92".
		cv.put("CPFCNPJ", "12.345.678/0001-9" + codigo);
		cv.put("ENDERECO", "RUA DAS FLORES");
		cv.put("BAIRRO", "CENTRO");
		cv.put("CEP", "89000-000");
		cv.put("SINCRONIZADO", 1);
		// insertOrThrow throws on a constraint failure, such as a duplicate code, instead of
		// returning -1.
		banco().insertOrThrow("PARCEIROS", null, cv);
	}

	/** Pedido não enviado, como o app grava ao concluir a digitação (STATUS 'A SINCRONIZAR', RETORNO ''). */
	protected ContentValues pedido(int codigo, int parceiro, String data, String valorTotal) {
		ContentValues cv = new ContentValues();
		cv.put("CODPEDIDO", codigo);
		// The "md5-" + codigo value is what ROTAS.PEDIDO points to in ListaPedidosTest.
		cv.put("MD5", "md5-" + codigo);
		cv.put("CODPARCEIRO", parceiro);
		cv.put("DATA", data);
		cv.put("DATAENTREGA", data);
		// Gross equals total with a 0,00 discount; tests that need a discount override
		// VALORPRODUTO and VALORDESCONTO.
		cv.put("VALORPRODUTO", valorTotal);
		cv.put("VALORDESCONTO", "0,00");
		cv.put("VALORTOTAL", valorTotal);
		cv.put("CODCONDICAORECEBIMENTO", 1);
		cv.put("CODFORMA", 1);
		cv.put("CODTABELAPRECO", 1);
		cv.put("CODOPERACAO", 1);
		cv.put("ENVIADO", "N");
		cv.put("PEDIDOCONCLUIDO", "S");
		cv.put("RETORNO", "");
		cv.put("STATUS", "A SINCRONIZAR");
		cv.put("FLEX", "0,00");
		cv.put("OBSERVACAO", "");
		cv.put("VALOR_ST", 0);
		cv.put("VALOR_IPI", 0);
		return cv;
	}

	/** O mesmo pedido depois de aceito pelo ERP (Sincronizar/PedidoDAO.updateStatus). */
	protected ContentValues enviado(ContentValues pedido, String numPedido) {
		// Changes and returns the same ContentValues, so it must be called before gravar().
		pedido.put("ENVIADO", "S");
		pedido.put("RETORNO", "OK");
		pedido.put("STATUS", "SINCRONIZADO");
		pedido.put("SITUACAO_PEDIDO", "FINALIZADO");
		pedido.put("NUM_PEDIDO", numPedido);
		return pedido;
	}

	protected void gravar(ContentValues pedido) {
		banco().insertOrThrow("PEDIDOS", null, pedido);
	}

	protected void item(int pedido, int sequencia, int produto, String quantidade, String preco, String total) {
		ContentValues cv = new ContentValues();
		cv.put("CODPEDIDO", pedido);
		cv.put("CODSEQUENCIA", sequencia);
		cv.put("CODPRODUTO", produto);
		cv.put("CODPRODUTOCLAS", 0);
		cv.put("SIGLAUNIDADEMEDIDA", "UN");
		cv.put("QUANTIDADE", quantidade);
		cv.put("PRECO", preco);
		cv.put("VALOR", total);
		// Gross and total are equal because the item has a 0,00 discount.
		cv.put("VALOR_BRUTO", total);
		cv.put("VALORDESCONTO", "0,00");
		cv.put("VALORTOTAL", total);
		cv.put("VALORINFORMADO", preco);
		cv.put("FLEX", "0,00");
		// Fixed weight per item row; the detail sums these per row regardless of quantity.
		cv.put("PESO", "1,5000");
		cv.put("VALOR_ST", 0);
		cv.put("VALOR_IPI", 0);
		cv.put("QTD_CLIENTE_MEDIA_VENDA", 0);
		banco().insertOrThrow("PRODUTOS_PEDIDOS", null, cv);
	}

	/** Toca de novo em "Pedidos" para a lista ler o banco, com a seleção e a tela de detalhe livres. */
	protected ListView abrirPedidos() {
		// Cleared so a detail left open by an earlier step does not carry over into the new list.
		VariavelMenuGestaoFV.novaTela = false;
		menu("Pedidos");
		return UltraGestaoFVActivity.conteudoMenu;
	}

	protected static String texto(android.view.View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	/** Os parceiros das linhas da lista, na ordem exibida. */
	protected static String parceiros(ListView lista) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < linhas(lista); i++) {
			// Separated by ";"; an empty list gives "".
			sb.append(i > 0 ? ";" : "").append(texto(linha(lista, i), R.id.tvNomeParceiro));
		}
		return sb.toString();
	}
}
