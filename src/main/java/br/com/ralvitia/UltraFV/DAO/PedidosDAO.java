/*
 * Saves sales orders and their item lines to a local SQLite database and reads them back.
 * gravarPedido is the main write path. For a new order it picks a code and an MD5 key; for an
 * edited order it deletes the old rows. Then, in one transaction, it inserts one item row per
 * product through getCVProdutos, sums weights and totals into the header, inserts the header
 * through getCVPedidos and links the order to a route. Both row builders read and write static
 * state in VariavelPedidos, VariavelProduto, CRUDPedidos and CRUDRotas, so those must be filled
 * before saving. Every database method opens the shared database through DatabaseManager and
 * closes it in its own finally block.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.SelectItensPedidoPOJO;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidosDAO {

	/**
	 * Holds the handle from the most recent openDatabase call. Each database method reassigns it,
	 * so it is only meaningful between that method's open and close.
	 */
	public SQLiteDatabase dbGestao;
	/**
	 * Order headers and item lines are both keyed by CODPEDIDO, so deletes always hit the two
	 * tables together.
	 */
	public String NOME_PEDIDO = "PEDIDOS";
	public String NOME_PRODUTO_PEDIDO = "PRODUTOS_PEDIDOS";
	public String TABELA_PARAMETRO = "PARAMETRO";

	/**
	 * Name of the preferences file from which buscaCodigoMaximo reads the starting order number.
	 */
	private static final String PREFERENCES = "com.br.ultra.GestaoFV";
	private SharedPreferences pref;

	Activity activity;

	Context context;
	private ReusableMethods reusableMethods;
	private ParametrosDAO parametrosDAO;
	private RotasDAO rotasDAO;

	/**
	 * Millisecond timestamp pattern; buscaMD5 hashes the current time in this format, so the key
	 * depends only on the clock.
	 */
	@SuppressLint("SimpleDateFormat")
	DateFormat dateMD5 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	/**
	 * Builds the route date passed to RotasDAO.selecionaRotas when no route position is selected.
	 */
	@SuppressLint("SimpleDateFormat")
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	@SuppressLint("SimpleDateFormat")
	DateFormat dateForIng = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set by each getCVProdutos call: true when the offer calculator returns a price other than
	 * zero or the table price. It decides whether the list price is divided back to a per-unit
	 * value.
	 */
	private boolean isOfferPrice = false;

	/**
	 * Reads parameter PRECO_UNMED_PADRAO once; "S" in any letter case turns on isPriceUnDefault.
	 * The value is chained straight into equalsIgnoreCase, so a null would throw
	 * NullPointerException here.
	 */
	public PedidosDAO(Context context) {
		this.context = context;
		this.reusableMethods = new ReusableMethods(this.context);
		this.parametrosDAO = new ParametrosDAO(context);
		this.rotasDAO = new RotasDAO(context);
		this.isPriceUnDefault = this.parametrosDAO.getValorParametro("PRECO_UNMED_PADRAO").equalsIgnoreCase("S");
	}
	
	/**
	 * Same as the other constructor, but it also keeps the activity, which getCVProdutos passes on
	 * to ReusableMethods and CalcularPrecoOferta.
	 */
	public PedidosDAO(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.reusableMethods = new ReusableMethods(this.context, activity);
		this.parametrosDAO = new ParametrosDAO(context, activity);
		this.rotasDAO = new RotasDAO(context, activity);
		this.isPriceUnDefault = this.parametrosDAO.getValorParametro("PRECO_UNMED_PADRAO").equalsIgnoreCase("S");
	}

	/**
	 * When true, the sale price is gross value divided by ordered quantity, and the list price is
	 * never divided per unit.
	 */
	private boolean isPriceUnDefault;

	/**
	 * Builds the header row. With origem 0, STATUS follows VariavelPedidos.pedidoConcluido: "S"
	 * gives A SINCRONIZAR, "N" gives PEDIDO NÃO CONCLUIDO, and any other value leaves STATUS out
	 * of the row. Any other origem forces a not-concluded order. As a side effect it copies the
	 * order code into VariavelPedidos.codigoPedidoParceiro.
	 */
	public ContentValues getCVPedidos(int origem, SelectPedidosPOJO selectPedidosPOJO) {

		ContentValues cvPedidos = new ContentValues();
		cvPedidos.put("CODPEDIDO", selectPedidosPOJO.getCodPedido());
		cvPedidos.put("MD5", selectPedidosPOJO.getMd5());

		// If reading the partner code throws NullPointerException, an empty string is stored
		// instead.
		try {
			cvPedidos.put("CODPARCEIRO", selectPedidosPOJO.getCodParceiro());
		} catch (NullPointerException e) {
			cvPedidos.put("CODPARCEIRO", "");
		}

		// Tratamento para casos onde a data de entrega está nula.
		cvPedidos.put("DATA", selectPedidosPOJO.getData());
		Date dataEntrega = new Date();
		
		// A delivery date that fails to parse falls back to today. DATAENTREGA is stored as
		// yyyy-MM-dd, and the order date is used only when StringToDate returns null.
		try{
			dataEntrega = DateUtil.StringToDate(selectPedidosPOJO.getDataEntrega());
		} catch(Exception e){
			dataEntrega = new Date();
		}
		cvPedidos.put("DATAENTREGA", (dataEntrega != null && !dataEntrega.equals("")) ? DateUtil.DateToString(dataEntrega, "yyyy-MM-dd") : selectPedidosPOJO.getData());
		
		cvPedidos.put("VALORPRODUTO", selectPedidosPOJO.getValorProduto());
		cvPedidos.put("VALORDESCONTO", selectPedidosPOJO.getValorDesconto());
		cvPedidos.put("VALORTOTAL", selectPedidosPOJO.getValorTotal());
		cvPedidos.put("CODCONDICAORECEBIMENTO", selectPedidosPOJO.getCodCondicaoRecebimento());
		// ENVIADO and RETORNO are reset on every save, so re-saving an edited order marks it
		// unsent again.
		cvPedidos.put("ENVIADO", "N");
		cvPedidos.put("CODFORMA", selectPedidosPOJO.getCodForma());
		cvPedidos.put("OBSERVACAO", selectPedidosPOJO.getObservacao());
		cvPedidos.put("EMAILCLIENTE", selectPedidosPOJO.getEmailCliente());
		cvPedidos.put("CODTABELAPRECO", selectPedidosPOJO.getCodTabelaPreco());
		cvPedidos.put("RETORNO", "");
		cvPedidos.put("FLEX", selectPedidosPOJO.getFlex());
		cvPedidos.put("IMPRESSAO", selectPedidosPOJO.getImpressao());
		cvPedidos.put("VALOR_ST", selectPedidosPOJO.getValorST());
		cvPedidos.put("VALOR_BASE_ST", selectPedidosPOJO.getValorBaseST());
		cvPedidos.put("VALOR_IPI", selectPedidosPOJO.getValorIPI());
		cvPedidos.put("PESO_LIQUIDO", selectPedidosPOJO.getPesoLiquido());
		cvPedidos.put("PESO_BRUTO", selectPedidosPOJO.getPesoBruto());
		cvPedidos.put("PERCENTUAL_DESCONTO", selectPedidosPOJO.getPercentualDesconto());
		VariavelPedidos.codigoPedidoParceiro = selectPedidosPOJO.getCodPedido();
		if (origem == 0) {
			if (VariavelPedidos.pedidoConcluido.equals("S")) {
				cvPedidos.put("STATUS", "A SINCRONIZAR");
			} else if (VariavelPedidos.pedidoConcluido.equals("N")) {
				cvPedidos.put("STATUS", "PEDIDO NÃO CONCLUIDO");
			}
			cvPedidos.put("PEDIDOCONCLUIDO", VariavelPedidos.pedidoConcluido);
		} else {
			cvPedidos.put("STATUS", "PEDIDO NÃO CONCLUIDO");
			cvPedidos.put("PEDIDOCONCLUIDO", "N");
		}

		// The operation code comes from shared static state, not from the POJO.
		cvPedidos.put("CODOPERACAO", VariavelPedidos.codigoOperacao);

		return cvPedidos;

	}

	/**
	 * Builds the item row for produtos[i] under codigoPedido. It also writes the computed sale
	 * price back into that product and sets the static VariavelProduto.precoLista.
	 */
	public ContentValues getCVProdutos(ArrayList<ProdutoPedido> produtos, int codigoPedido, int i) {
		ContentValues cvProdutos = new ContentValues();
		new ReusableMethods(context, activity).formataPreco(produtos.get(i).getCredito());
		
		// ***** Responsavel por guardar o valor dos produtos nos pedidos ****///
		cvProdutos.put("CODPEDIDO", codigoPedido);
		cvProdutos.put("CODSEQUENCIA", produtos.get(i).getSequencia());
		cvProdutos.put("CODPRODUTO", produtos.get(i).getCodProduto());
		cvProdutos.put("CODPRODUTOCLAS", produtos.get(i).getCodClassificacao());
		cvProdutos.put("SIGLAUNIDADEMEDIDA", produtos.get(i).getUnidadeMedida());
		cvProdutos.put("QUANTIDADE", produtos.get(i).getQuantidade());
		cvProdutos.put("QTD_PEDIDO", produtos.get(i).getQtdPedido());
		cvProdutos.put("PRECO", produtos.get(i).getPreco());
		cvProdutos.put("VALOR", produtos.get(i).getValorDescontado());
		cvProdutos.put("PERCENTUALDESCONTO", produtos.get(i).getPercentualDesconto());
		cvProdutos.put("VALORDESCONTO", produtos.get(i).getValorDesconto());
		cvProdutos.put("VALORTOTAL", produtos.get(i).getTotal());
		cvProdutos.put("IDNOFERTA", produtos.get(i).getIdPrecoOferta());
		cvProdutos.put("DESCRICAOUNIDADEMEDIDA", produtos.get(i).getDescricaoUnidadeMedida());
		// Number of base units in the chosen unit; a value above 1.0 makes the price steps below
		// divide by it.
		double qtdUnidadeMedida = produtos.get(i).getQtdUnidadeMedida();
		cvProdutos.put("QTDEUNIDADEMEDIDA", FormatUtils.doubleToString(produtos.get(i).getQtdUnidadeMedida(), 4));
		cvProdutos.put("QTDEUNIDADEMEDIDAFINAL", FormatUtils.doubleToString(produtos.get(i).getQtdUnidadeMedidaFinal(), 4));
		cvProdutos.put("VALORINFORMADO", produtos.get(i).getValorInformado());
		cvProdutos.put("PESO_REPESAGEM", produtos.get(i).getPesoRepesagem());
		cvProdutos.put("VALOR_REPESAGEM", produtos.get(i).getValorRepesagem());
		cvProdutos.put("PESO_EMBALAGEM", produtos.get(i).getPesoEmbalagem());
		cvProdutos.put("QTD_PEDIDO", produtos.get(i).getQtdPedido());
		cvProdutos.put("VALOR_BRUTO", produtos.get(i).getValorBruto());
		
		// Média de venda deste cliente
		cvProdutos.put("QTD_CLIENTE_MEDIA_VENDA", produtos.get(i).getQtdClienteMediaVenda());
	
		cvProdutos.put("PRECO_SISTEMA", produtos.get(i).getPrecoSistema());
		cvProdutos.put("PRECO_CALCULADO", produtos.get(i).getPrecoCalculado());

		// Tax columns are added only when ST was computed. Otherwise they are left out of the
		// insert, and the table's defaults apply.
		if (produtos.get(i).st != null) {
			cvProdutos.put("CODTRIBUTACAO_UF_DEST", produtos.get(i).st.getIcmsDestino().getTributacao().getCodigo());
			cvProdutos.put("PERC_BASE_ICMS_UF_DEST", produtos.get(i).st.getIcmsDestino().getTributacao().getPercBaseICMS());
			cvProdutos.put("VALOR_BASE_ICMS_UF_DEST", produtos.get(i).st.getIcmsDestino().getValorBaseArredondado());
			cvProdutos.put("VALOR_ICMS_UF_DEST", produtos.get(i).st.getIcmsDestino().getValorArredondado());
			cvProdutos.put("PERC_ICMS_UF_DEST", produtos.get(i).st.getIcmsDestino().getPercIcmsUF());

			cvProdutos.put("CODTRIBUTACAO_UF", produtos.get(i).st.getIcmsOrigem().getTributacao().getCodigo());
			cvProdutos.put("PERC_BASE_ICMS_UF", produtos.get(i).st.getIcmsOrigem().getTributacao().getPercBaseICMS());
			cvProdutos.put("PERC_ICMS_UF", produtos.get(i).st.getIcmsOrigem().getPercIcmsUF());
			cvProdutos.put("VALOR_BASE_ICMS_UF", produtos.get(i).st.getIcmsOrigem().getValorBaseArredondado());
			cvProdutos.put("VALOR_ICMS_UF", produtos.get(i).st.getIcmsOrigem().getValorArredondado());

			cvProdutos.put("MARGEM_ST", produtos.get(i).st.getIcmsOrigem().getClassificacaoTributaria().getMargemST());
			cvProdutos.put("VALOR_ST", produtos.get(i).st.getValor());
			cvProdutos.put("VALOR_BASE_ST", produtos.get(i).st.getValorBase());

		}

		// Same rule for IPI: without an ipi object these columns are not written.
		if (produtos.get(i).ipi != null) {
			cvProdutos.put("VALOR_IPI", produtos.get(i).ipi.getValorArredondado());
			cvProdutos.put("VALOR_BASE_IPI", produtos.get(i).ipi.getValorBase());
			cvProdutos.put("PER_IPI", produtos.get(i).ipi.getPercIpi());
		}

		// Calcular preço de venda padrão (preço em un. fracionada)
		String precoVenda;
		// Example with isPriceUnDefault: gross 30.00 over quantity 12 gives 2.5000. Otherwise, a
		// unit of 6 with an informed value of 18.00 gives 3.0000, and a unit of 1 or less keeps
		// the informed value as is. Any exception is swallowed, so the product keeps its earlier
		// sale price.
		try {
			if (this.isPriceUnDefault) {
				double valorBruto = ReusableMethods.formataPrecoDouble(produtos.get(i).getValorBruto());
				double qtdPedido = ReusableMethods.formataPrecoDouble(produtos.get(i).getQtdPedido());
				double preco = valorBruto / qtdPedido;

				produtos.get(i).setPrecoVenda(FormatUtils.doubleToString(preco, 4));
			} else {
				if (qtdUnidadeMedida > 1.0) {
					double valorInformado = ReusableMethods.formataPrecoDouble(produtos.get(i).getValorInformado());
					double preco = valorInformado / produtos.get(i).getQtdUnidadeMedida();

					produtos.get(i).setPrecoVenda(FormatUtils.doubleToString(preco, 4));
				} else {
					precoVenda = produtos.get(i).getValorInformado();
					produtos.get(i).setPrecoVenda(precoVenda);
				}
			}
		} catch (Exception e) {
		}

		// The value is read back from the product, so a failed calculation above stores whatever
		// sale price the product already had.
		precoVenda = produtos.get(i).getPrecoVenda();
		cvProdutos.put("PRECO_VENDA", precoVenda);

		// The offer lookup uses the first configuration entry's branch, the average-term code and
		// the table value, all from static state. The quantity passed in has its comma decimal
		// replaced by a dot.
		CalcularPrecoOferta priceCalculator = new CalcularPrecoOferta(context, this.activity);
		String quantity = produtos.get(i).getQuantidade().replace(',', '.');
		int branch = VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial();

		double unPrice = priceCalculator.calcularPrecoEmOferta(produtos.get(i).getCodProduto(), produtos.get(i).getCodClassificacao(), quantity, branch, VariavelPedidos.codigoPrazoMedio, String.valueOf(VariavelProduto.valorTabela), 2, produtos.get(i).getCodUnidadeMedida(), null);
		// A result of zero or equal to the table price counts as no offer. The price is then
		// rebuilt as base price times the unit size, or times the quantity when the unit size is 1
		// or less. Example: base 2.00 with unit 6 gives 12.00.
		if (unPrice == 0 || (unPrice == VariavelProduto.valorTabela)) {
			this.isOfferPrice = false;
			unPrice = produtos.get(i).getPrecoBase() * (qtdUnidadeMedida > 1.0 ? qtdUnidadeMedida : Double.valueOf(produtos.get(i).getQuantidade().replace(',', '.')));
		} else {
			this.isOfferPrice = true;
		}
		// The price is divided back per unit unless isPriceUnDefault is set; an offer price on a
		// unit of exactly 1.0 is also left as is. Example: 12.00 over unit 6 gives 2.00.
		// Double.valueOf is not guarded here, so unparseable quantity text throws
		// NumberFormatException up to gravarPedido.
		if (!this.isPriceUnDefault && (!this.isOfferPrice || qtdUnidadeMedida != 1.0)) {
			unPrice = unPrice / (qtdUnidadeMedida > 1.0 ? qtdUnidadeMedida : Double.valueOf(produtos.get(i).getQuantidade().replace(',', '.')));
		}

		// The stored list price is rounded to four places through formataPrecoString, while
		// precoLista keeps the unrounded value.
		cvProdutos.put("PRECO_LISTA", ReusableMethods.formataPrecoDouble(ReusableMethods.formataPrecoString(String.valueOf(unPrice), 4, false)));
		VariavelProduto.precoLista = unPrice;

		// A NullPointerException while reading the flex value stores "0".
		try {
			cvProdutos.put("FLEX", produtos.get(i).getFlex());
		} catch (NullPointerException e) {
			cvProdutos.put("FLEX", "0");
		}

		cvProdutos.put("PESO", produtos.get(i).getPeso());

		return cvProdutos;
	}

	/**
	 * Saves one order and its items. A new order gets the next code and a fresh MD5, and the MD5
	 * is also pushed into CRUDPedidos.selectPedidosPOJO. An edited order keeps its code, and the
	 * method returns without writing anything if its MD5 is null. Code and MD5 are fetched before
	 * the transaction opens, because buscaCodigoMaximo opens and closes the database itself.
	 */
	public void gravarPedido(boolean novoPedido, int origem, ArrayList<ProdutoPedido> produtos, SelectPedidosPOJO selectPedidosPOJO) {
		double pesoLiquido = 0;
		double pesoQtd = 0;
		double pesoBruto = 0;
		double total = 0;
		double pesoEmbalagem = 0;
		int i;

		try {
			int codigoPedido = 0;

			if (novoPedido) {
				codigoPedido = buscaCodigoMaximo();
				
				String md5;
				md5 = buscaMD5();

				CRUDPedidos.selectPedidosPOJO.setMd5(md5);
				selectPedidosPOJO.setMd5(md5);
				selectPedidosPOJO.setCodPedido(codigoPedido);
			} else {
				codigoPedido = selectPedidosPOJO.getCodPedido();
				if(selectPedidosPOJO.getMd5() == null){
					return;
				}
			}

			// A code of 0 can come from an edited POJO or from a failed max query, so it is
			// fetched again.
			if (codigoPedido == 0) {
				// Garante que nunca será 0.
				codigoPedido = buscaCodigoMaximo();
				selectPedidosPOJO.setCodPedido(codigoPedido);
			}

			// An empty key, or an order being duplicated, gets a new MD5 so the copy does not
			// share the source's key.
			if (selectPedidosPOJO.getMd5() == null || selectPedidosPOJO.getMd5().equals("") || VariavelMenuGestaoFV.duplicarPedido) {
				selectPedidosPOJO.setMd5(buscaMD5());
			}
			ReusableMethods reusableMethods = new ReusableMethods(context, activity);

			// The deletes, item and header inserts, and route write all share this transaction.
			// gravarRota receives the same handle, so the route change commits or rolls back with
			// the order.
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			dbGestao.beginTransaction();
			// Editing replaces rather than updates: old header and items are deleted and
			// everything is reinserted, so items removed from the list disappear.
			if (!novoPedido) {
				dbGestao.delete(NOME_PEDIDO, "CODPEDIDO=?", new String[] { String.valueOf(codigoPedido) });
				dbGestao.delete(NOME_PRODUTO_PEDIDO, "CODPEDIDO=?", new String[] { String.valueOf(codigoPedido) });
			}
			
			// Example: an item weighing 10 with packaging 1 adds 10 to gross weight and 9 to net
			// weight. Totals are summed from each item's total text.
			for (i = 0; i < produtos.size(); i++) {
				ProdutoPedido prod = produtos.get(i);
				ContentValues cvProdutos = getCVProdutos(produtos, codigoPedido, i);
				dbGestao.insert(NOME_PRODUTO_PEDIDO, null, cvProdutos);
				pesoQtd = reusableMethods.formataPreco(prod.getPeso());
				pesoEmbalagem = reusableMethods.formataPreco((prod.getPesoEmbalagem()));
				pesoBruto += pesoQtd;
				pesoLiquido += pesoQtd - pesoEmbalagem;
				
				// calcula o total do pedido
				total += reusableMethods.formataPreco(produtos.get(i).getTotal());
			}
			// Totals are set before getCVPedidos, so the header stores values recomputed from the
			// items rather than the screen's. The "%.2f" format uses the default locale, so the
			// decimal separator may be a comma.
			selectPedidosPOJO.setPesoBruto(pesoBruto);
			selectPedidosPOJO.setPesoLiquido(pesoLiquido);
			selectPedidosPOJO.setValorTotal(String.format("%.2f", total).toString());
			
			ContentValues cvPedidos = getCVPedidos(origem, selectPedidosPOJO);
			dbGestao.insert(NOME_PEDIDO, null, cvPedidos);
			CRUDPedidos.selectPedidosPOJO.setCodPedido(codigoPedido);

			// With a selected route position, that entry is linked. Otherwise today's routes are
			// loaded, and every entry whose partner equals the order's partner is linked.
			if (CRUDRotas.posicaoRotaSelecionada >= 0) {
				rotasDAO.gravarRota(dbGestao, selectPedidosPOJO.getMd5(), codigoPedido, selectPedidosPOJO.getValorTotal(), CRUDRotas.posicaoRotaSelecionada, 0);
			} else {
				SimpleDateFormat new_format = new SimpleDateFormat("yyyy-MM-dd");
				Date dateData = new Date();
				String rotaData = dateFormat.format(dateData).toString();
				rotasDAO.selecionaRotas(rotaData);

				for (i = 0; i < RotasDAO.listaRotas.size(); i++) {
					if (selectPedidosPOJO.codParceiro == RotasDAO.listaRotas.get(i).parceiro) {
						rotasDAO.gravarRota(dbGestao, selectPedidosPOJO.getMd5(), codigoPedido, selectPedidosPOJO.getValorTotal(), i, 0);
					}
				}
			}
			// Reached only if every step succeeded. Any exception is printed and rethrown, and
			// endTransaction in finally then rolls everything back.
			dbGestao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The transaction is ended, and the database closed, only if a transaction is still
			// open on the handle.
			if (dbGestao != null && dbGestao.inTransaction()) {
				dbGestao.endTransaction();
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	/**
	 * Deletes the header and items of one order in a single transaction. Errors are printed and
	 * swallowed, so the caller gets no signal of failure.
	 */
	public void excluirPedido(int excluirPedidoId, String excluirPedidoMD5) {

		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			dbGestao.beginTransaction();

			dbGestao.delete(NOME_PEDIDO, "CODPEDIDO=?", new String[] { String.valueOf(excluirPedidoId) });
			dbGestao.delete(NOME_PRODUTO_PEDIDO, "CODPEDIDO=?", new String[] { String.valueOf(excluirPedidoId) });

			dbGestao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbGestao.endTransaction();
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Resets every route row whose PEDIDO equals numeroPedido: order and value become 0, visit
	 * date becomes null, and STATUS is set to 5.
	 */
	private void alteraRota(int codigoPedido, String numeroPedido) {
		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			dbGestao.beginTransaction();

			ContentValues cvRotas = new ContentValues();
			cvRotas.put("PEDIDO", "0");
			cvRotas.put("VALOR_PEDIDO", "0");
			cvRotas.putNull("DATA_VISITA");
			cvRotas.put("STATUS", 5);

			dbGestao.update("ROTAS", cvRotas, "PEDIDO = ?", new String[] { numeroPedido });

			dbGestao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbGestao.endTransaction();
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Next code is the current maximum plus one, or 1 on an empty table because COALESCE yields 0,
	 * raised to the NumeroInicialPedidos preference. Example: max 40 with start 100 gives 100, and
	 * max 150 gives 151. If the query throws, the floor is skipped and 0 is returned.
	 */
	public int buscaCodigoMaximo() {
		Cursor consulta = null;
		int codigo = 0;
		pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int numeroPedidoInicial = pref.getInt("NumeroInicialPedidos", 0);

		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();

			String texto = "SELECT COALESCE (MAX(CODPEDIDO), 0) AS CODIGOMAX FROM PEDIDOS";

			consulta = dbGestao.rawQuery(texto, null);
			if (consulta.moveToFirst() && consulta.getCount() > 0) {
				codigo = consulta.getInt(0) + 1;
			}

			if (codigo < numeroPedidoInicial) {
				codigo = numeroPedidoInicial;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (consulta != null) {
				consulta.close();
			}
			DatabaseManager.getInstance(context).closeDatabase();
		}
		return codigo;
	}

	/**
	 * Hashes the current time, formatted to the millisecond, into the key that gravarPedido stores
	 * in MD5.
	 */
	public String buscaMD5() {
		Date dataCadastro = new Date();
		String textoCadastro = dateMD5.format(dataCadastro).toString();

		return md5(textoCadastro);
	}

	/**
	 * Hex-encodes the MD5 digest of the text's default-charset bytes, masking each byte with 0xFF
	 * so negative bytes do not sign-extend. Returns an empty string if MD5 is unavailable.
	 */
	public String md5(String texto) {
		StringBuffer hexString = null;
		try {
			byte[] hash;

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(texto.getBytes());
			hash = md.digest();
			hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		return hexString.toString();
	}

	/**
	 * Rounds half up on the double's exact binary value. Inputs stored slightly below the half
	 * therefore round down; 2.345, for example, becomes 2.34.
	 */
	public static double round(double value, int places) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);

		return bd.doubleValue();
	}

	/**
	 * Sums item totals after turning comma decimals into dots, for example 1.5 plus 2.25. The
	 * result is formatted with up to three decimals and no grouping in the default locale, giving
	 * "3.75"; the rounded value is only printed to standard output.
	 */
	public String valorTotal(ArrayList<ProdutoPedido> produtos) {

		double valorTotal = 0;
		for (int i = 0; i < produtos.size(); i++) {
			valorTotal += Double.valueOf(produtos.get(i).getTotal().replace(',', '.'));
		}
		;
		System.out.println(round(valorTotal, 2));
		return new DecimalFormat("#######0.###").format(valorTotal);

	}

	/**
	 * Returns null, not an empty list, when codProduto is 0 or less. A codProdClas or codParceiro
	 * of 0 matches every class or partner.
	 */
	public List<SelectItensPedidoPOJO> findPedidosByProduct(int codProduto, int codProdClas, int codParceiro) {
		Cursor cursor = null;
		List<SelectItensPedidoPOJO> pedidos = new ArrayList<>();

		if (codProduto <= 0) {
			DatabaseManager.getInstance(context).closeDatabase();
			return null;
		}
		try {

			dbGestao = DatabaseManager.getInstance(context).openDatabase();

			// Only orders dated after the first day of the month six months back are kept; run
			// anywhere in the seventh month of a year, the cutoff is the first day of the first
			// month. The comparison is on text, so p.data must be stored as yyyy-MM-dd. Rows are
			// sorted by order code, newest first.
			String sql = "SELECT \n" +
										"  p.codpedido, \n" +
										"  p.data, \n" +
										"  pp.codproduto, \n" +
										"  pp.quantidade, \n" +
										"  pp.qtd_cliente_media_venda as QUANTIDADE_CLIENTE, \n" +
										"  pp.preco, \n" +
										"  pp.valortotal, \n" +
										"  pp.valor_st, \n" +
										"  pp.valor_ipi,\n" +
										"  o.descricao as operacao_pedido\n" + 
										"FROM pedidos p \n" +
										"INNER JOIN produtos_pedidos pp on p.codpedido = pp.codpedido \n" +
										"LEFT JOIN operacoes o on p.CODOPERACAO = o.CODIGO\n" + 
										"WHERE pp.codproduto = \n" + codProduto + "\n" +
										"AND ((pp.codprodutoclas = " + codProdClas + " ) or (" + codProdClas + 
										" = 0))\nAND ((p.codparceiro = " + codParceiro + " ) or (" + codParceiro + 
										" = 0))\n" +
										"AND p.data > date('now','start of month','-6 months') \n" +
										"ORDER BY 1 desc ";
			
			cursor = dbGestao.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				do {
					SelectItensPedidoPOJO pedido = new SelectItensPedidoPOJO();
					pedido.setCodPedido(cursor.getInt(cursor.getColumnIndexOrThrow("CODPEDIDO")));
					pedido.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
					pedido.setQuantidade(cursor.getString(cursor.getColumnIndexOrThrow("QUANTIDADE")));
					pedido.setQuantidadeCliente(cursor.getDouble(cursor.getColumnIndexOrThrow("QUANTIDADE_CLIENTE")));
					pedido.setPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
					pedido.setValorTotal(cursor.getString(cursor.getColumnIndexOrThrow("VALORTOTAL")));
					pedido.setSt(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_ST")));
					pedido.setIpi(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_IPI")));
					pedido.setDataPedido(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
					pedido.setDescricaoOperacaoPedido(cursor.getString(cursor.getColumnIndexOrThrow("operacao_pedido")));
					pedidos.add(pedido);
				} while (cursor.moveToNext());
			}
			
			return pedidos;

		} catch (Exception e) {
			// Caso dê erro retorna os pedidos lidos até então
			return pedidos;
		} finally {
			DatabaseManager.getInstance(context).closeDatabase();
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Fills only the code and date. Returns null for a code of 0 or less or on error, and an empty
	 * POJO when no row matches.
	 */
	public SelectPedidosPOJO find(int codPedido) {
		SelectPedidosPOJO pedido = new SelectPedidosPOJO();
		Cursor cursor = null;

		if (codPedido <= 0) {
			return null;
		}
		String sql = "select p.codpedido, p.data from pedidos p where p.codpedido = " + codPedido + " limit 1";
		try {
			
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			
			cursor = dbGestao.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				pedido.setCodPedido(cursor.getInt(cursor.getColumnIndexOrThrow("CODPEDIDO")));
				pedido.setData(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
				
			}
			
			return pedido;

		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}
	
	/**
	 * True when at least one order has status A SINCRONIZAR, the status getCVPedidos gives
	 * concluded orders saved with origem 0. Errors yield false.
	 */
	public boolean isPedidosASincronizar() {
		boolean isASincronizar = false;
		Cursor cursor = null;
		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			cursor = dbGestao.rawQuery("select p.codpedido from pedidos p where p.status = 'A SINCRONIZAR' ", null);
			isASincronizar = (cursor.moveToFirst() == true);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance(context).closeDatabase();

		}
		return isASincronizar;
	}

}
