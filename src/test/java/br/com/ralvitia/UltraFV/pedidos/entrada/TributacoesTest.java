package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.Filial;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.tributacoes.ClassificacaoTributaria;
import br.com.ralvitia.UltraFV.model.tributacoes.Estado;
import br.com.ralvitia.UltraFV.model.tributacoes.GrupoFiscalFornecedor;
import br.com.ralvitia.UltraFV.model.tributacoes.ICMS;
import br.com.ralvitia.UltraFV.model.tributacoes.Params;
import br.com.ralvitia.UltraFV.model.tributacoes.ST;
import br.com.ralvitia.UltraFV.model.tributacoes.TipoCredencial;
import br.com.ralvitia.UltraFV.model.tributacoes.Tributacao;
import br.com.ralvitia.UltraFV.newdao.FilialDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.ClassificacaoTributariaDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.GrupoFiscalFornecedorDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TipoCredencialDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TributacaoDAO;
import br.com.ralvitia.UltraFV.services.tributacoes.CalculoTributacoesService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ST e IPI calculados no pedido (CONFIGURACOES_LOCAIS CALCULA_TRIBUTACOES = 'S'), e as regras de
 * model/tributacoes (ICMS, ST, IPI, Params) e da escolha da classificação tributária em que o cálculo se apoia.
 */
public class TributacoesTest extends ExtrasPedidoBase {

	/** Tributação 1: ICMS próprio 12%, alíquota interna (ST) 18%, IPI 10%. */
	private static final int TRIBUTACAO = 1;
	/** Tributação 2: ICMS próprio 12%, ST 18%, IPI 5%. */
	private static final int TRIBUTACAO_IPI_5 = 2;

	@Test
	public void calcularSTeIPINoPedido() {
		iniciarComDados();
		gravarTributacoes();
		// o feijão (grupo fiscal 9) não tem classificação tributária; o parceiro não impõe grupo
		banco().execSQL("UPDATE PRODUTOS_POCKET SET GRUPO_FISCAL = 9 WHERE CODPRODUTO = " + DadosPedido.PRODUTO_2);
		banco().execSQL("UPDATE PARCEIROS SET GRUPO_FISCAL = 0");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO_2, "1");
		adicionar(produtos, DadosPedido.PRODUTO, "5");   // 5 x 20,00 = 100,00
		fecharProdutos(produtos);

		// IPI 10% de 100 = 10,00; ST = (100 + 10) x 1,40 x 18% - 12% de 100 = 27,72 - 12,00 = 15,72
		ProdutoPedido item = CRUDPedidos.produtoPedidos.get(1);
		// PRODUTO_2 was added first and sits at index 0, so the 5 x 20,00 item is at index 1.
		assertEquals(15.72, item.st.getValor(), 0.001);
		assertEquals(10.0, item.ipi.getValor(), 0.001);
		assertEquals("15,72", ((TextView) pedido.findViewById(R.id.tvValorSTPedido)).getText().toString());
		assertEquals("10,00", ((TextView) pedido.findViewById(R.id.tvValorIPIPedido)).getText().toString());
		// The row total carries both taxes: 100,00 + IPI 10,00 + ST 15,72 = 125,72.
		assertEquals("125.72", ((TextView) linha(CRUDPedidos.lProdutos, 1).findViewById(R.id.tvTotal)).getText().toString().replace(',', '.'));
		// a linha do arroz reaproveitada para o feijão mostra o ST do feijão
		View reaproveitada = CRUDPedidos.lProdutos.getAdapter().getView(0, linha(CRUDPedidos.lProdutos, 1), CRUDPedidos.lProdutos);
		// Group 9 has no classification, so the recycled row must be redrawn with zero ST rather
		// than keep the 15,72 of the view it reuses.
		assertEquals("0.00", ((TextView) reaproveitada.findViewById(R.id.tvST)).getText().toString().replace(',', '.'));

		salvar(AlertDialog.BUTTON_POSITIVE);
		int codPedido = CRUDPedidos.selectPedidosPOJO.getCodPedido();
		// ST base 154 = (100 + 10) x 1,40. Only the 5 x 20,00 item has a classification, so the
		// order totals equal that item's figures.
		assertEquals("15.72|154|10|A SINCRONIZAR", linhaSql("SELECT VALOR_ST, VALOR_BASE_ST, VALOR_IPI, STATUS FROM PEDIDOS WHERE CODPEDIDO = " + codPedido));
		// VALOR_ICMS_UF 12 is 12% of 100, and MARGEM_ST 40 is the MVA of the group 1
		// classification.
		assertEquals("15.72|154|10|100|12|40", linhaSql("SELECT VALOR_ST, VALOR_BASE_ST, VALOR_IPI, VALOR_BASE_IPI, VALOR_ICMS_UF, MARGEM_ST"
				+ " FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codPedido + " AND CODPRODUTO = " + DadosPedido.PRODUTO));
	}

	@Test
	public void semSTQuandoAMargemOuAAliquotaNaoDao() {
		Tributacao padrao = tributacao(12, 18, 0, 0, 0, 0, 10);
		assertEquals(0.0, st(ct(0, "N", "N"), padrao, 100, 0), 0.001);                       // sem MVA
		assertEquals(0.0, st(ct(40, "N", "N"), tributacao(12, 0, 0, 0, 0, 0, 10), 100, 0), 0.001);  // alíquota do ST zero
		assertEquals(7.80, st(ct(0, "S", "N"), padrao, 100, 0), 0.001);                      // uso e consumo: 110 x 18% - 12,00
		// ST base 110 x 1,10 = 121, and 121 x 12% = 14,52 is below the own ICMS of 18,00. The
		// difference clamps at 0.
		assertEquals(0.0, st(ct(10, "N", "N"), tributacao(18, 12, 0, 0, 0, 0, 10), 100, 0), 0.001); // ICMS próprio maior: nunca negativo
		assertEquals(1.86, st(ct(40, "N", "N"), tributacao(12, 18, 50, 0, 0, 0, 10), 100, 0), 0.001); // base do ST reduzida a 50%: 77 x 18% - 12
		assertEquals(6.78, stSimples(ct(40, "N", "N"), tributacao(4, 18, 0, 7, 0, 0, 10)), 0.001);     // Simples Estadual: 154 x 7% - 4,00
	}

	@Test
	public void ipiEIcmsConformeDescontoEIndicadores() {
		// Own ICMS uses the discounted value: 80 x 12% = 9,60. A 50% ICMS base gives 50 x 12% =
		// 6,00.
		Tributacao padrao = tributacao(12, 18, 0, 0, 0, 0, 10);
		// desconto de 20 num item de 100: conta na base do IPI só com IPI_CONSIDERA_DESCONTO
		assertEquals(8.0, new Params(false, true, 100.0, 20.0, ct(40, "N", "N"), padrao).getIpi().getValor(), 0.001);
		// With the second Params flag off, the discount stays out of the IPI base: 100 x 10% =
		// 10,00. With it on, 80 x 10% = 8,00.
		assertEquals(10.0, new Params(false, false, 100.0, 20.0, ct(40, "N", "N"), padrao).getIpi().getValor(), 0.001);
		// IPI base cut to 50%: 50 x 10% = 5,00.
		assertEquals(5.0, new Params(false, false, 100.0, 0.0, ct(40, "N", "N"), tributacao(12, 18, 0, 0, 0, 50, 10)).getIpi().getValor(), 0.001);
		// o ICMS próprio incide sobre o valor já sem desconto
		assertEquals(9.60, icmsProprio(ct(40, "N", "N"), padrao, 100, 20), 0.001);
		// IPI tributado: o IPI entra na base do ICMS próprio (110 x 12%) e o ST cai para 27,72 - 13,20
		assertEquals(13.20, icmsProprio(ct(40, "N", "S"), padrao, 100, 0), 0.001);
		assertEquals(14.52, st(ct(40, "N", "S"), padrao, 100, 0), 0.001);
		// base do ICMS reduzida a 50%: ICMS próprio 6,00
		assertEquals(6.0, icmsProprio(ct(40, "N", "N"), tributacao(12, 18, 0, 0, 50, 0, 10), 100, 0), 0.001);
	}

	@Test
	public void classificacaoTributariaEscolhidaParaCadaItem() throws Exception {
		iniciarComDados();
		gravarTributacoes();
		new TributacaoDAO(main).insertObject(new Tributacao(TRIBUTACAO_IPI_5, "IPI 5", 12.0, 18.0, 0.0, 0.0, 0.0, 0.0, 0.0, 5.0));
		ClassificacaoTributariaDAO classificacoes = new ClassificacaoTributariaDAO(main);
		classificacoes.insertObject(new ClassificacaoTributaria(1, TRIBUTACAO_IPI_5, 2, DadosPedido.OPERACAO, 1, null, "PR", "PR", 0, 30, "N", "N", null, null));
		classificacoes.insertObject(new ClassificacaoTributaria(1, TRIBUTACAO, 3, DadosPedido.OPERACAO, 1, null, "PR", "PR", 0, 20, "N", "N", "X", null));
		classificacoes.insertObject(new ClassificacaoTributaria(2, TRIBUTACAO, 3, DadosPedido.OPERACAO, 1, null, "PR", "PR", 0, 0, "N", "N", null, null));
		// o feijão deste fornecedor usa o grupo fiscal 2; óleo e camiseta são do grupo 3, só o óleo tem a credencial X
		new GrupoFiscalFornecedorDAO(main).insertObject(new GrupoFiscalFornecedor(DadosPedido.PARCEIRO, DadosPedido.PRODUTO_2, 1, 2));
		new TipoCredencialDAO(main).insertObject(new TipoCredencial(DadosPedido.PRODUTO_UM, "X"));
		banco().execSQL("UPDATE PRODUTOS_POCKET SET GRUPO_FISCAL = 3 WHERE CODPRODUTO IN (" + DadosPedido.PRODUTO_UM + ", " + DadosPedido.PRODUTO_GRADE + ")");
		banco().execSQL("UPDATE PARCEIROS SET GRUPO_FISCAL = 0");

		CalculoTributacoesService calculo = new CalculoTributacoesService(main);
		calculo.setParceiro(DadosPedido.PARCEIRO);
		calculo.setOperacao(DadosPedido.OPERACAO);
		for (int produto : new int[]{DadosPedido.PRODUTO, DadosPedido.PRODUTO_2, DadosPedido.PRODUTO_UM, DadosPedido.PRODUTO_GRADE}) {
			// Every item gets quantity 1, unit UN, total 100,00 and no discount, so the values
			// below differ only by the classification chosen.
			calculo.adicionaProduto(produto, 1, "UN", 100.0, 0.0);
		}
		assertEquals(15.72, calculo.getST(DadosPedido.PRODUTO, 1, "UN").getValor(), 0.001);       // grupo 1 do produto
		assertEquals(12.57, calculo.getST(DadosPedido.PRODUTO_2, 1, "UN").getValor(), 0.001);     // 105 x 1,30 x 18% - 12
		assertEquals(5.0, calculo.getIPI(DadosPedido.PRODUTO_2, 1, "UN").getValor(), 0.001);
		assertEquals(11.76, calculo.getST(DadosPedido.PRODUTO_UM, 1, "UN").getValor(), 0.001);    // credencial X: 110 x 1,20 x 18% - 12
		// Group 3 without credential X falls to the group 3 rule with MVA 0, so ST exists but is
		// zero.
		assertEquals(0.0, calculo.getST(DadosPedido.PRODUTO_GRADE, 1, "UN").getValor(), 0.001);   // sem credencial: regra sem MVA
		// 15,72 + 12,57 + 11,76 + 0 = 40,05.
		assertEquals(40.05, calculo.getTotalST(), 0.001);
		// 10 + 5 + 10 + 10 = 35,00, since only PRODUTO_2 gets the 5% taxation.
		assertEquals(35.0, calculo.getTotalIPI(), 0.001);

		// operação sem classificação: nenhum item fica tributado
		calculo.setOperacao(2);
		// With no classification the lookup gives null, not an ST of zero.
		assertNull(calculo.getST(DadosPedido.PRODUTO, 1, "UN"));
		assertEquals(0.0, calculo.getTotalST(), 0.001);
	}

	@Test
	public void tributosAcompanhamODescontoEAExclusaoDoItem() {
		iniciarComDados();
		gravarTributacoes();
		DadosPedido.parametro(main, "IPI_CONSIDERA_DESCONTO", "S");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "5");
		fecharProdutos(produtos);

		// 10% de desconto no pedido: IPI sobre 90 = 9,00; ST = (90 + 9) x 1,40 x 18% - 10,80 = 14,15
		CRUDPedidos.ePercentualDesconto.setText("10,00");
		pedido.findViewById(R.id.btAplicarDescontoPedido).performClick();
		idle();
		assertEquals("9,00", ((TextView) pedido.findViewById(R.id.tvValorIPIPedido)).getText().toString());
		// 99 x 1,40 = 138,60, and 138,60 x 18% = 24,948. Subtracting 10,80 (12% of 90) leaves
		// 14,148, shown as 14,15.
		assertEquals("14,15", ((TextView) pedido.findViewById(R.id.tvValorSTPedido)).getText().toString());
		assertEquals(14.15, CRUDPedidos.produtoPedidos.get(0).st.getValor(), 0.001);

		// excluir o item tira os tributos dele
		linha(CRUDPedidos.lProdutos, 0).performClick();
		idle();
		pedido.findViewById(R.id.btExcluirItemPedido).performClick();
		idle();
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, CRUDPedidos.produtoPedidos.size());
		assertEquals("0,00", ((TextView) pedido.findViewById(R.id.tvValorSTPedido)).getText().toString());
		assertEquals("0,00", ((TextView) pedido.findViewById(R.id.tvValorIPIPedido)).getText().toString());
		// Deleting the item also drops its entry from the static ST lookup, not only from the
		// screen totals.
		assertNull(CRUDPedidos.getST(DadosPedido.PRODUTO, 1, "UN"));
	}

	/** Item incluído numa operação sem classificação (BONIFICACAO): ao voltar para a VENDA, o ST e o IPI dele entram no pedido. */
	@Test
	public void tributosDoItemIncluidoEmOperacaoSemClassificacao() {
		iniciarComDados();
		gravarTributacoes();
		// Operation 2 gets no classification, so items added under it carry no ST or IPI while it
		// is selected.
		banco().execSQL("INSERT INTO OPERACOES (CODIGO, DESCRICAO, ATIVO, LIBERAR_INTERNET) VALUES (2, 'BONIFICACAO', 'S', 'S')");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		Spinner operacao = (Spinner) pedido.findViewById(R.id.spOperacaoPedido);
		operacao.setSelection(1);   // por código: VENDA, BONIFICACAO
		idle();
		assertEquals("BONIFICACAO", operacao.getSelectedItem());
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "5");
		fecharProdutos(produtos);
		assertEquals("0,00", ((TextView) pedido.findViewById(R.id.tvValorSTPedido)).getText().toString());

		// Switching back to VENDA must recalculate items already in the order, giving the same
		// 15,72 and 10,00 as for 5 x 20,00 in the first test.
		operacao.setSelection(0);
		idle();
		assertEquals("15,72", ((TextView) pedido.findViewById(R.id.tvValorSTPedido)).getText().toString());
		assertEquals("10,00", ((TextView) pedido.findViewById(R.id.tvValorIPIPedido)).getText().toString());
	}

	/** A filial lida fica num campo estático do app: não passa para o próximo teste. */
	@After
	public void esquecerFilial() throws Exception {
		esquecerFilialLida();
	}

	// ------------------------------------------------------------------------------------------

	private static void esquecerFilialLida() throws Exception {
		// This is tied to the private static field name "filial". If it is renamed, this throws
		// NoSuchFieldException and the teardown of every test fails.
		Field unica = Filial.class.getDeclaredField("filial");
		unica.setAccessible(true);
		// A null target is accepted because the field is static.
		unica.set(null, null);
	}

	/**
	 * Tabelas fiscais como a sincronização as grava (com os DAOs do app): filial no PR, tributação 1 e a
	 * classificação do grupo fiscal 1 na operação de venda PR → PR com MVA 40%; parceiro pessoa jurídica;
	 * cálculo ligado na configuração.
	 */
	private void gravarTributacoes() {
		try {
			// Cleared before the branch is created, so the static field holds nothing from an
			// earlier test.
			esquecerFilialLida();
			new FilialDAO(main).insertObject(Filial.getInstancia(1, "PR", "N"));
			new TributacaoDAO(main).insertObject(new Tributacao(TRIBUTACAO, "ICMS 12 ST 18 IPI 10", 12.0, 18.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0));
			new ClassificacaoTributariaDAO(main).insertObject(new ClassificacaoTributaria(1, TRIBUTACAO, 1, DadosPedido.OPERACAO, 1, null,
					"PR", "PR", 0, 40, "N", "N", null, null));
		} catch (Exception e) {
			// Wrapped so that tests calling this need not declare checked exceptions.
			throw new RuntimeException(e);
		}
		banco().execSQL("UPDATE PARCEIROS SET PESSOA_FJ = 'J'");
		// ST and IPI are calculated in the order only while this is 'S'.
		new ConfiguracaoLocalDAO(main).setParam("CALCULA_TRIBUTACOES", "S");
	}

	/**
	 * Group 1, the sale operation and PR to PR are fixed. Only MVA, use-and-consumption and
	 * taxed-IPI vary.
	 */
	private static ClassificacaoTributaria ct(double margem, String usoConsumo, String ipiTributado) {
		return new ClassificacaoTributaria(1, TRIBUTACAO, 1, DadosPedido.OPERACAO, 1, null, "PR", "PR", 0, margem, usoConsumo, ipiTributado, null, null);
	}

	/** Percentuais: ICMS próprio, ST (alíquota interna), base do ST, ST no Simples, base do ICMS, base do IPI, IPI. */
	private static Tributacao tributacao(double icms, double st, double baseSt, double stSimples, double baseIcms, double baseIpi, double ipi) {
		// The fifth constructor percentage is always 0.0 here; the other seven follow the javadoc
		// order.
		return new Tributacao(TRIBUTACAO, "T", icms, st, baseSt, stSimples, 0.0, baseIcms, baseIpi, ipi);
	}

	/**
	 * Origin and destination ICMS share one Params. Its first flag false is the non-Simples case,
	 * unlike stSimples.
	 */
	private static double st(ClassificacaoTributaria ct, Tributacao t, double total, double desconto) {
		Params p = new Params(false, false, total, desconto, ct, t);
		return new ST(new ICMS(Estado.ORIGEM, p), new ICMS(Estado.DESTINO, p), p).getValor();
	}

	/**
	 * Simples flag set, with a fixed 100,00 total and no discount.
	 */
	private static double stSimples(ClassificacaoTributaria ct, Tributacao t) {
		Params p = new Params(true, false, 100.0, 0.0, ct, t);
		return new ST(new ICMS(Estado.ORIGEM, p), new ICMS(Estado.DESTINO, p), p).getValor();
	}

	private static double icmsProprio(ClassificacaoTributaria ct, Tributacao t, double total, double desconto) {
		// The origin ICMS value, after rounding.
		return new ICMS(Estado.ORIGEM, new Params(false, false, total, desconto, ct, t)).getValorArredondado();
	}
}
