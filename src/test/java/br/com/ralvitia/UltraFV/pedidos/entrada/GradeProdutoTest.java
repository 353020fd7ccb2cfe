package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.CRUDGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.VariavelGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quantidades de um produto de grade (CAMISETA: AZUL P e AZUL M). */
public class GradeProdutoTest extends TelaPedidoBase {

	/** CAMISETA → tela da grade → P: 15% recusado, 2 un. aceito; M: 1 un. → Salvar: dois itens e o rascunho. */
	@Test
	public void quantidadesDaGrade() {
		iniciarComDados();
		CRUDGrade grade = abrirGrade();
		assertEquals(3, linhas(CRUDGrade.lLinha));

		AlertDialog celula = editarCelula(1);
		EditText desconto = (EditText) celula.findViewById(R.id.etDescontoProdutoPedido);
		desconto.setText("15");
		idle();
		((EditText) celula.findViewById(R.id.etQuantidadeProdutoPedido)).setText("2");
		clicar(celula, R.id.ibSalvar);
		assertTrue(texto(celula, R.id.tvErrorProdutoPedidoProduto).startsWith("Desconto máximo de = 10"));
		assertTrue(celula.isShowing());

		desconto.setText("0");
		idle();
		((EditText) celula.findViewById(R.id.etQuantidadeProdutoPedido)).setText("2");
		clicar(celula, R.id.ibSalvar);
		assertEquals("", texto(celula, R.id.tvErrorProdutoPedidoProduto));

		celula = editarCelula(2);
		((EditText) celula.findViewById(R.id.etQuantidadeProdutoPedido)).setText("1");
		clicar(celula, R.id.ibSalvar);

		grade.findViewById(R.id.ibSalvar).performClick();
		idle();
		assertTrue(grade.isFinishing());
		assertEquals(2, CRUDPedidos.produtoPedidos.size());
		assertEquals("1|2|60.0;2|1|30.0", valor("SELECT GROUP_CONCAT(CODPRODUTOCLAS||'|'||QUANTIDADE||'|'||CAST(REPLACE(VALORTOTAL, ',', '.') AS REAL), ';') FROM "
				+ "(SELECT * FROM PRODUTOS_PEDIDOS WHERE CODPRODUTO = " + DadosPedido.PRODUTO_GRADE + " ORDER BY CODPRODUTOCLAS)"));
		assertEquals("PEDIDO NÃO CONCLUIDO", valor("SELECT STATUS FROM PEDIDOS"));
	}

	/** CAMISETA bloqueada para o vendedor: Salvar avisa, e a grade só fecha depois de o aviso ser fechado. */
	@Test
	public void produtoBloqueadoAvisaAntesDeFecharAGrade() {
		iniciarComDados();
		// bloqueio da CAMISETA para o vendedor que o app carregou ao abrir, em qualquer filial
		banco().execSQL("INSERT INTO PARAM_AGRUP_VENDEDOR (CODIGO, VENDEDOR, AGRUPAMENTO, CODFILIAL, CODPRODUTO, CODPRODUTO_BLOQUEADO, DATAVIGENCIA)"
				+ " VALUES (1, " + VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId() + ", 0, 0, 0, " + DadosPedido.PRODUTO_GRADE + ", '')");
		CRUDGrade grade = salvarGradeComDuasAzulP();
		AlertDialog aviso = ultimoDialogo();
		assertTrue(aviso.isShowing());
		assertEquals("Produto bloqueado para venda", shadowOf(aviso).getTitle().toString());
		assertFalse(grade.isFinishing());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());

		aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(aviso.isShowing());
		assertTrue(grade.isFinishing());
	}

	/** Sem mensagem de desconto (EXIBIR_MSG_DESCONTO_FV = N): preço 28,00 e 2,00 de desconto (líquido abaixo de 27,00) → Salvar fica desligado. */
	@Test
	public void valorDeDescontoAcimaDoLimiteSemMensagem() {
		iniciarComDados();
		DadosPedido.parametro(ctx(), "EXIBIR_MSG_DESCONTO_FV", "N");
		abrirGrade();
		AlertDialog celula = editarCelula(1);
		EditText preco = (EditText) celula.findViewById(R.id.etPrecoProdutoPedido);
		preco.requestFocus();
		preco.setText("28,00");
		idle();
		EditText valorDesconto = (EditText) celula.findViewById(R.id.etValorDescontoProdutoPedido);
		valorDesconto.requestFocus();
		valorDesconto.setText("2,00");
		idle();
		assertEquals("", texto(celula, R.id.tvErrorProdutoPedidoProduto));
		assertFalse(celula.findViewById(R.id.ibSalvar).isEnabled());
	}

	/** AZUL P com 2 un. pela grade e salva no editor de item do pedido ("2,000"): na grade de novo, a célula abre com 2. */
	@Test
	public void celulaComQuantidadeEditadaNoPedido() {
		iniciarComDados();
		salvarGradeComDuasAzulP();
		voltarAoPedido();

		linha(CRUDPedidos.lProdutos, 0).performClick();
		idle();
		pedido.findViewById(R.id.btEditarItemPedido).performClick();
		idle();
		clicar(ultimoDialogo(), R.id.ibSalvar);
		assertEquals("2,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());

		CRUDProdutos produtos = abrirProdutos();
		tocarProduto(DadosPedido.PRODUTO_GRADE, 1);
		seguir(produtos, CRUDGrade.class);
		AlertDialog celula = editarCelula(1);
		assertTrue(celula.isShowing());
		assertEquals("2", texto(celula, R.id.etQuantidadeProdutoPedido));
	}

	/** Abre a grade, 2 un. na célula AZUL P e toca Salvar da grade. */
	private CRUDGrade salvarGradeComDuasAzulP() {
		CRUDGrade grade = abrirGrade();
		AlertDialog celula = editarCelula(1);
		((EditText) celula.findViewById(R.id.etQuantidadeProdutoPedido)).setText("2");
		clicar(celula, R.id.ibSalvar);
		grade.findViewById(R.id.ibSalvar).performClick();
		idle();
		return grade;
	}

	/** Pedido novo do parceiro: toca a CAMISETA na lista de produtos e segue para a tela da grade. */
	private CRUDGrade abrirGrade() {
		VariavelGrade.telaDetalhesGrade = false;
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		tocarProduto(DadosPedido.PRODUTO_GRADE, 1);
		return seguir(produtos, CRUDGrade.class);
	}

	/** Toca a célula da grade com esta classe: abre o diálogo de quantidade/preço/desconto. */
	private AlertDialog editarCelula(int classe) {
		for (int i = 0; i < CRUDGrade.linhaColunaPOJOs.size(); i++) {
			if (CRUDGrade.linhaColunaPOJOs.get(i).getCodigoClass() == classe && !CRUDGrade.linhaColunaPOJOs.get(i).getDescricao().equals("££MENU¢¢")) {
				linha(CRUDGrade.lLinha, i).performClick();
				idle();
				return ultimoDialogo();
			}
		}
		throw new AssertionError("classe " + classe + " não está na grade");
	}
}
