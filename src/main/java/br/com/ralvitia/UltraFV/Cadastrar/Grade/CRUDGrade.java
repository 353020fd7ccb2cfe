/*
 * Shows the grid variants of one product from the local SQLite table PRODUTOS_POCKET and lets the
 * user enter a quantity for each, with a marker row before each new LINHA value. onCreate reads
 * the static codigoProduto and produto, loads the rows with selectLinhaColuna, and then prefills
 * them from the shared static order list produtoPedidos with selectProdutosPedidos. Only after
 * that are the adapters attached. On save, matching order items are replaced by the entered rows,
 * sequences are renumbered, an order header is built from CRUDPedidos' static fields, and the
 * order is written through PedidosDAO. Every exit path resets VariavelProduto.telaGrade.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Grade;

import static br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos.produtoPedidos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.Adapter.LinhaGradeAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.Adapter.MenuLinhaGradeAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ProdutoPedito;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.model.LinhaColunaPOJO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CRUDGrade extends Activity {

	/**
	 * These static views are overwritten by each onCreate, so they refer to the most recently
	 * created instance.
	 */
	public static ListView lLinha, lMenu;
	public SQLiteDatabase dbGestao;
	public Button ibSalvar, ibCancelar;
	public static TextView tProduto;
	/**
	 * This static list is cleared and refilled by selectLinhaColuna and shared with
	 * LinhaGradeAdapter and the save handler, so all of them see the same row objects.
	 */
	public static ArrayList<LinhaColunaPOJO> linhaColunaPOJOs = new ArrayList<LinhaColunaPOJO>();
	public String NOME_BANCO = "UltraGestaoFV.db";
	/**
	 * Holds only the marker description set in onCreate and is given to the menu adapter.
	 */
	public LinhaColunaPOJO linhaColunaPOJOsMenu = new LinhaColunaPOJO();
	public static int codigoProduto = 0, codigoProdutoClas = 0;
	public static String produto = "";
	/**
	 * Counts the blocked-product dialogs opened during one save, so the activity finishes only
	 * once the last dialog is dismissed, or right away when none were opened.
	 */
	private int alertasPendentes = 0;

	/**
	 * Formats today's date as yyyy-MM-dd, so the SQL string comparisons against offer start and
	 * end dates follow calendar order.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onBackPressed() {
		VariavelProduto.telaGrade = false;
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		lLinha = (ListView) findViewById(R.id.lvListaGradeLinha);
		lMenu = (ListView) findViewById(R.id.lvMenuLinhaGradeLinha);

		ibSalvar = (Button) findViewById(R.id.ibSalvar);
		ibCancelar = (Button) findViewById(R.id.ibCancelar);

		tProduto = (TextView) findViewById(R.id.tvProduto);
		tProduto.setTextColor(Color.parseColor("#BFEFFF"));

		// Size value 3 is SCREENLAYOUT_SIZE_LARGE, so only large screens get size 12; small,
		// normal and xlarge (4) all get 9.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3) {
			tProduto.setTextSize(12);
		} else {
			tProduto.setTextSize(9);
		}
		tProduto.setText(produto);

		linhaColunaPOJOsMenu.setDescricao("££MENU¢¢");
		// Rows must exist before prefilling, because selectProdutosPedidos copies order values
		// into linhaColunaPOJOs by product and class code.
		selectLinhaColuna(codigoProduto);
		selectProdutosPedidos();
		lMenu.setAdapter(new MenuLinhaGradeAdapter(this,
				linhaColunaPOJOsMenu, this));
		lLinha.setAdapter(new LinhaGradeAdapter(this, linhaColunaPOJOs,
				this));

		ibSalvar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReusableMethods reusableMethods = new ReusableMethods(
						CRUDGrade.this, CRUDGrade.this);
				for (int j = 0; j < linhaColunaPOJOs.size(); j++) {// Capturo valores Grade

					// Rows whose quantity parses to zero or less are skipped entirely, so an
					// existing order item for such a row is neither removed nor changed.
					if (reusableMethods.formataPreco(linhaColunaPOJOs.get(j)
							.getQuantidade()) > 0) {// Somente valores maior que zero
						for (int k = 0; k < produtoPedidos.size(); k++) {// percorro a list de ItemPedido

							// Drops any existing order item with the same product and class code,
							// so the entered row replaces it instead of being added twice.
							if (reusableMethods.formataPreco(linhaColunaPOJOs
									.get(j).getQuantidade()) > 0
									&& linhaColunaPOJOs.get(j).getCodigo() == produtoPedidos
											.get(k).getCodProduto()
									&& linhaColunaPOJOs.get(j).getCodigoClass() == produtoPedidos
											.get(k).getCodClassificacao()) {// se igual , removo esse item da posição
								produtoPedidos.remove(k);
							}
						}

						// Renumbers the remaining items from 1 after removals, so the new item
						// added below with size()+1 continues the sequence without gaps.
						for (int k = 0; k < produtoPedidos.size(); k++) {
							produtoPedidos.get(k).setSequencia(k + 1);// sequencia dos pedidos
						}

						Double preco = Double.valueOf(reusableMethods
								.formataPreco(linhaColunaPOJOs.get(j).getPreco()
										.toString()));
						Double qtd = reusableMethods.formataPreco(linhaColunaPOJOs.get(j).getQuantidade());
						// The unit value comes from the row total divided by the quantity: a total
						// parsing to 25.0 with quantity 2.0 gives 12.5.
						Double vlrUnitario = reusableMethods.formataPreco(linhaColunaPOJOs.get(j).getTotal()
								.toString()) / qtd;
						// Total weight is the unit weight times the quantity, so 0.35 × 4 = 1.4,
						// which is later formatted with four decimals.
						Double peso = reusableMethods.formataPreco(linhaColunaPOJOs.get(j).getPeso()) * qtd;
						ParametrosDAO daoParametros = new ParametrosDAO(CRUDGrade.this, CRUDGrade.this);

						// Uses VariavelProduto.valorUnitProd, not the row's own price, so every
						// grid row shares that base unit value.
						Double totalFlex = VariavelProduto.valorUnitProd * qtd;
						String flex = "0,00";
						// Flex is calculated only when the parameter EXIBE_FLEX_PEDVENDA is "S";
						// otherwise the item keeps "0,00".
						if(daoParametros.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")){flex = reusableMethods.calculaFlex(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, vlrUnitario, qtd, VariavelProduto.valorUnitProd);}
						
						ProdutoPedito produtoPedito = new ProdutoPedito(CRUDGrade.this, CRUDGrade.this);
						// Checks the product code against the branch and id of the first
						// configuration entry; when the check fails, a dialog is shown instead of
						// adding the item.
						if (produtoPedito.verificaProdutoPedito(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(), linhaColunaPOJOs.get(j).getCodigo())) {
							produtoPedidos.add(new ProdutoPedido(linhaColunaPOJOs.get(j).getDescricao().toString() + " " + linhaColunaPOJOs.get(j).getDescricaoClass().toString(), String.format("%.2f", preco), preco, linhaColunaPOJOs.get(j).getQuantidade(), linhaColunaPOJOs.get(j).getTotal(), linhaColunaPOJOs.get(j).getCodigo(), linhaColunaPOJOs.get(j).getCodigoClass(), "0,00", CRUDPedidos.produtoPedidos.size() + 1, linhaColunaPOJOs.get(j).getUndMedida().toString(), linhaColunaPOJOs.get(j).getValorDesconto().toString(), linhaColunaPOJOs.get(j).getDesconto().toString(), linhaColunaPOJOs.get(j).getPrecoTabela(), linhaColunaPOJOs.get(j).getCodGrupoNivel1(), linhaColunaPOJOs.get(j).getCodGrupoNivel2(), linhaColunaPOJOs.get(j).getCodGrupoNivel3(), linhaColunaPOJOs.get(j).getMarca() == null ? "" : linhaColunaPOJOs.get(j).getMarca(), VariavelProduto.grupoFiscal, true, linhaColunaPOJOs.get(j).getIdnPrecoPromocional(), linhaColunaPOJOs.get(j).getFoto().toString(), "", 0.0, 0.0, linhaColunaPOJOs.get(j).getValor().toString(), VariavelProduto.custo, flex, String.format("%.4f", peso), VariavelProduto.codUnidadeMedida, String.format("%.2f", totalFlex), linhaColunaPOJOs.get(j).getTotal(), linhaColunaPOJOs.get(j).getTotal()));																										
						} else {
							// Incremented before the dialog is shown, so the check at the end of
							// the click handler sees it and leaves the activity open.
							alertasPendentes++;
							AlertDialog.Builder alertBloqueoGrupo = new AlertDialog.Builder(CRUDGrade.this).setTitle("Produto bloqueado para venda").setCancelable(false).setMessage("O produto " + linhaColunaPOJOs.get(j).getDescricao().toString() + " não será incluido no pedido: \r\n- Produto bloqueado; \r\n- Produto não pertence ao grupo liberado. ").setIcon(R.drawable.alerta_32);
							alertBloqueoGrupo.setNegativeButton("Cancelar", new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();									
									// When the last pending dialog is cancelled, the screen closes
									// the same way a save without blocked products would.
									if (--alertasPendentes == 0) {
										VariavelProduto.telaGrade = false;
										finish();
									}
								}
							}).show();
						}
					}
				}

				CRUDProdutos crudProdutos = new CRUDProdutos();
				// Called after produtoPedidos has changed so that the sales total is recomputed
				// from the updated list.
				crudProdutos.somaTotalVenda();

				// The order is persisted only when at least one item remains.
				if(CRUDPedidos.produtoPedidos.size()>0) {
					SelectPedidosPOJO selectPedidosPOJO = retornaPojo();
					PedidosDAO pedidos = new PedidosDAO(CRUDGrade.this, CRUDGrade.this);
					// inserir is true when the current order has no positive code, and false when
					// an existing order is being updated.
					boolean inserir = selectPedidosPOJO.getCodPedido() <= 0;
					pedidos.gravarPedido(inserir, 1, produtoPedidos, selectPedidosPOJO);
				}
				
				// If any blocked-product dialog is still open, the dialog's cancel handler closes
				// the screen instead.
				if (alertasPendentes == 0) {
					VariavelProduto.telaGrade = false;
					finish();
				}
			}
		});

		ibCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VariavelProduto.telaGrade = false;
				finish();

			}
		});
	} 
	/**
	 * Responsavel por adicionar cada produto e quantidade informada respectiva por grade
	 * 
	 * @param codigoProduto codigo do produto
	 */
	public void selectLinhaColuna(int codigoProduto) {

		// count is the running position of each added row, marker rows included; menu holds the
		// LINHA value of the previous cursor row.
		int count = 0;
		String menu = "";
		dbGestao = openOrCreateDatabase(NOME_BANCO, SQLiteDatabase.OPEN_READWRITE, null);
		// Clearing prevents rows from an earlier product or an earlier visit from piling up in the
		// shared static list.
		linhaColunaPOJOs.clear();

		Date data = new Date();
		String dataAtual = dateFormat.format(data);

		// IDN_OFERTA is 'S' when a PRECO_OFERTA row exists for the product with the same class or
		// class 0, started on or before today, and ends on or after today or has no end. Sorting
		// by LINHA groups rows of one line together, which the grouping below depends on. Column
		// positions used later: 0 product, 1 class, 4 price, 11 offer flag, 14 LINHA, 15 COLUNA,
		// 18 NOME, 20 PESO_TOTAL.
		String valorSelect = "SELECT PP.CODPRODUTO, PP.CODPRODUTO_CLAS, PP.MARCA, PP.UND_MEDIDA, PP.PRECO, PP.QTD_ESTOQUE, "
				+ " PP.CODGRUPO_NIVEL1, PP.CODGRUPO_NIVEL2, PP.CODGRUPO_NIVEL3, PP.GRUPO_FISCAL, "
				+ " PP.SUSPENDER_PEDIDOS, "
				+ " CASE WHEN (SELECT COALESCE(COUNT(*),0) FROM PRECO_OFERTA PO WHERE PO.CODPRODUTO = PP.CODPRODUTO AND (PO.CODPRODUTOCLAS = PP.CODPRODUTO_CLAS OR PO.CODPRODUTOCLAS == 0) "
				+ " AND PO.DATAINICIO <= '" + dataAtual + "' AND (PO.DATAFINAL  >= '" + dataAtual + "' OR PO.DATAFINAL IS NULL)) > 0 THEN 'S' ELSE 'N' END AS IDN_OFERTA, "
				+ " PP.REFFABRICA, PP.IDN_REVENDA, PP.LINHA, PP.COLUNA, "
				+ " PP.IDN_GRADE, PP.IDN_FOTO, CASE WHEN PP.IDN_GRADE = 'S' AND PP.IDN_GRADE IS NOT NULL AND PP.IDN_GRADE != '' THEN PP.DSCPRODUTO ELSE PP.DSCPRODUTO || ' ' || PP.DESCRICAO_CLASSE END AS NOME"
				+ ", PP.DESCRICAO_CLASSE, PP.PESO_TOTAL "
				+ "FROM PRODUTOS_POCKET PP "
				+ "WHERE PP.IDN_REVENDA = 'S' "
				+ "AND PP.SUSPENDER_PEDIDOS='N' "
				+ "AND PP.PRECO <> '0' "
				+ "AND IDN_GRADE = 'S' "
				+ "AND CODPRODUTO = "
				+ codigoProduto
				+ " "
				+ "ORDER BY PP.LINHA, PP.SEQUENCIA, PP.COLUNA";

		Cursor dados = dbGestao.rawQuery(valorSelect, null);
		if (dados.moveToFirst()) {

			do {

				// A new LINHA adds a marker row and then the item row. Lines A, A, B give: marker,
				// A, A, marker, B at positions 0 to 4.
				if (menu.toString().equals("")|| menu.toString().compareTo(dados.getString(14).toString()) != 0) {

					menu = dados.getString(14).toString();
					// The marker row copies the item's codes and values but has the description
					// "££MENU¢¢", which later code uses to tell it apart.
					linhaColunaPOJOs.add(new LinhaColunaPOJO(count, dados.getInt(0), dados.getInt(1), dados.getString(4), dados.getString(4), dados.getString(15), dados.getString(14), dados.getString(17), "££MENU¢¢", "0", dados.getString(4), "0,00", "0,00", "0,00", dados.getInt(6), dados.getInt(7), dados.getInt(8), dados.getInt(9), dados.getString(2), dados.getString(3), dados.getString(11), dados.getString(19), dados.getString(20)));
					count++;
					linhaColunaPOJOs.add(new LinhaColunaPOJO(count,dados.getInt(0), dados.getInt(1), dados.getString(4), dados.getString(4), dados.getString(15), dados.getString(14), dados.getString(17), dados.getString(18), "0", dados.getString(4), "0,00", "0,00", "0,00", dados.getInt(6),dados.getInt(7), dados.getInt(8), dados.getInt(9), dados.getString(2), dados.getString(3), dados.getString(11), dados.getString(19), dados.getString(20)));
					count++;

				} else {// se for a mesma linha, grava somente o item, sem novo menu

					// A row on the same LINHA as the previous one gets only an item row, with no
					// new marker.
					linhaColunaPOJOs.add(new LinhaColunaPOJO(count, dados.getInt(0), dados.getInt(1), dados.getString(4), dados.getString(4), dados.getString(15), dados.getString(14), dados.getString(17), dados.getString(18), "0", dados.getString(4), "0,00", "0,00", "0,00", dados.getInt(6), dados.getInt(7), dados.getInt(8), dados.getInt(9), dados.getString(2), dados.getString(3), dados.getString(11), dados.getString(19), dados.getString(20)));
					menu = dados.getString(14).toString();
					count++;
				}

			} while (dados.moveToNext());
		}
		dados.close();
		dbGestao.close();
	}
	/**
	 * Responsável por carregar os valores já informados do produto
	 */
	public void selectProdutosPedidos() {
		//Atualiza o arraylist com valores já informados anteriormente , se não existir pedidos anteriores ignora
		for (int j = 0; j < linhaColunaPOJOs.size(); j++) {

			for (int k = 0; k < produtoPedidos.size(); k++) {

				// Marker rows share the product and class codes of the item row after them, so the
				// description check keeps order values off the markers.
				if (linhaColunaPOJOs.get(j).getCodigo() == produtoPedidos.get(k).getCodProduto()
						&& linhaColunaPOJOs.get(j).getCodigoClass() == produtoPedidos.get(k).getCodClassificacao()
						&& linhaColunaPOJOs.get(j).getDescricao().compareTo("££MENU¢¢") != 0) {                      
					linhaColunaPOJOs.get(j).setQuantidade(produtoPedidos.get(k).getQuantidade());
					linhaColunaPOJOs.get(j).setValor(produtoPedidos.get(k).getValorInformado().toString());
					linhaColunaPOJOs.get(j).setDesconto(produtoPedidos.get(k).getPercentualDesconto().toString());
					linhaColunaPOJOs.get(j).setValorDesconto(produtoPedidos.get(k).getValorDesconto().toString());
					linhaColunaPOJOs.get(j).setTotal(produtoPedidos.get(k).getTotal().toString());
					linhaColunaPOJOs.get(j).setPeso(produtoPedidos.get(k).getPeso().toString());
				}
			}
		}
	}
	
	/**
	 * Builds the order header for PedidosDAO by reading the order screen's static views and
	 * VariavelPedidos codes at the moment of saving.
	 */
	public SelectPedidosPOJO retornaPojo(){
		SelectPedidosPOJO selectPedidosPOJO = new SelectPedidosPOJO();
		Date dataEntrega = null;
		ParametrosDAO daoParametros = new ParametrosDAO(this, this);

		DateFormat dfInsere = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatoDataHora = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// Parses the order date typed as dd/MM/yyyy. If parsing fails, the stack trace is
			// printed and dataEntrega stays null.
			dataEntrega = new Date(formatoDataHora.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String saldoFlex = "0,00";
		// The flex balance is taken from the order screen only when EXIBE_FLEX_PEDVENDA is "S";
		// otherwise it is "0,00".
		if(daoParametros.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")){saldoFlex =CRUDPedidos.eSaldoFlex.getText().toString();}
		
		// Integer.parseInt throws NumberFormatException if the partner code field is empty or not
		// numeric.
		selectPedidosPOJO.setCodParceiro(Integer.parseInt(CRUDPedidos.eCodigo.getText().toString()));
		// Stores the parsed date in yyyy-MM-dd form, for example dd/MM/yyyy input becomes
		// year-month-day.
		selectPedidosPOJO.setData(dfInsere.format(dataEntrega));
		selectPedidosPOJO.setDataEntrega(CRUDPedidos.ePrazoEntrega.getText().toString());
		selectPedidosPOJO.setValorProduto(CRUDPedidos.eValorProdutos.getText().toString());
		selectPedidosPOJO.setValorDesconto(CRUDPedidos.eValorDesconto.getText().toString());
		selectPedidosPOJO.setValorTotal(CRUDPedidos.eValorTotal.getText().toString());
		selectPedidosPOJO.setCodCondicaoRecebimento(VariavelPedidos.codigoCondRec);
		selectPedidosPOJO.setEnviado("N");// INFORMAR N S
		selectPedidosPOJO.setCodForma(VariavelPedidos.codigoForma);
		selectPedidosPOJO.setObservacao(CRUDPedidos.eMenssagem.getText().toString());
		selectPedidosPOJO.setEmailCliente(CRUDPedidos.eEmail.getText().toString());
		selectPedidosPOJO.setCodTabelaPreco(VariavelPedidos.codigoTabela);
		selectPedidosPOJO.setRetorno("");
		selectPedidosPOJO.setCodOperador(VariavelPedidos.codigoOperacao);
		selectPedidosPOJO.setFlex(saldoFlex);
		// The md5 and order code come from the order already open in CRUDPedidos, and the order
		// code decides between insert and update when saving.
		selectPedidosPOJO.setMd5(CRUDPedidos.selectPedidosPOJO.getMd5());
		selectPedidosPOJO.setCodPedido(CRUDPedidos.selectPedidosPOJO.getCodPedido());
		return selectPedidosPOJO;
	}
}
