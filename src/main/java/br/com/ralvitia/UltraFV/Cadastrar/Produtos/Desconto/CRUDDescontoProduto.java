/*
 * Shows a modal discount dialog for the product being added and keeps percentage, discount amount
 * and total in step while the user types. montarTela reads quantity and price from the static
 * fields of CRUDProdutos or CRUDProdutosNovo, pulls product, partner and order state from the
 * Variavel classes, and computes the starting total. Two text watchers recompute from whichever
 * field is active, tracked by the two selecao flags, and check the result against a maximum
 * discount. Saving writes the values back to VariavelProduto and clicks the add button of the
 * CRUDProdutos passed to setCrudProdutos, which must be set first.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Desconto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.DAO.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;

public class CRUDDescontoProduto {

	public Context context;
	public Activity activity;
	public DialogInterface dialogInterface;
	/**
	 * Static, so all instances share one error label, and the one from the latest montarTela wins;
	 * Save proceeds only while it is empty.
	 */
	public static TextView tError;
	public TextView tParceiros;
	public TextView tCodigo;
	public EditText ePerDesconto;
	public EditText eValorDesconto;
	public EditText eTotal;
	public Button bCancelar;
	public Button bSalvar;
	private CRUDProdutos crudProdutos;

	/**
	 * Quantity and price captured once in montarTela and read later by both watchers.
	 */
	double qtde = 0;
	double preco = 0;
	/**
	 * After any focus change only one of these flags is true. This keeps each watcher from
	 * reacting to text the other one writes.
	 */
	public boolean selecaoPerDescontoProduto = false;
	public boolean selecaoValDescontoProduto = false;
	private ParamDescontoVendaDAO paramDescontoVendaDAO;

	public CRUDDescontoProduto(Context context, Activity activity) {
		super();
		this.context = context;
		this.activity = activity;
		paramDescontoVendaDAO = new ParamDescontoVendaDAO(context);
	}

	/**
	 * classe picks the source screen: 1 reads CRUDProdutos and 2 reads CRUDProdutosNovo. Any other
	 * value leaves qtde and preco as they were, which is zero on a new instance.
	 */
	public void montarTela(int codigo, String parceiro, int classe) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.alterarproduto, null);
		tParceiros = (TextView) view.findViewById(R.id.tvParceiroDescontoProduto);
		tError = (TextView) view.findViewById(R.id.tvErrorProdutoPedidoProduto);
		tCodigo = (TextView) view.findViewById(R.id.tvCodigoDescontoProduto);
		ePerDesconto = (EditText) view.findViewById(R.id.etDescontoProduto);
		eValorDesconto = (EditText) view.findViewById(R.id.etValorDescontoProduto);
		eTotal = (EditText) view.findViewById(R.id.etTodalProduto);
		bCancelar = (Button) view.findViewById(R.id.ibCancelar);
		bSalvar = (Button) view.findViewById(R.id.ibSalvar);

		tCodigo.setText("  " + codigo);
		tParceiros.setText("  " + parceiro);
		ePerDesconto.setText("0,00");
		eValorDesconto.setText("0,00");

		ePerDesconto.selectAll();
		eValorDesconto.selectAll();

		final ReusableMethods reusableMethods = new ReusableMethods(context, activity);

		if (classe == 1) {
			qtde = reusableMethods.formataPreco(CRUDProdutos.eQuantidade.getText().toString());
			preco = reusableMethods.formataPreco(CRUDProdutos.ePreco.getText().toString());
		} else if (classe == 2) {
			qtde = reusableMethods.formataPreco(CRUDProdutosNovo.eQuantidade.getText().toString());
			preco = reusableMethods.formataPreco(CRUDProdutosNovo.ePreco.getText().toString());
		}

		final ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
		UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context, activity);
		// Runs the unit-of-measure lookup for the current product before qtdUnidadeMedida and
		// indiceQtdUnMedida are read below.
		unidadeMedidaDAO.selecionaTabelaUnidadeMedida(VariavelProduto.codigoProduto);

		double qtd = VariavelProduto.qtdUnidadeMedida;
		double indiceQtd = VariavelProduto.indiceQtdUnMedida;
		double valorTotal = 0.0;

		// With PRECO_UNMED_PADRAO = S the total also scales by unit quantity and index. For
		// example, price 10, quantity 3, unit quantity 2 and index 1.5 give 10*3*2*1.5 = 90;
		// otherwise the total is just 10*3 = 30. A non-positive unit quantity counts as 1 here,
		// but the index is used as is.
		if (parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")) {
			double valorRes = preco * qtde;
			valorTotal = valorRes * (qtd > 0 ? qtd : 1);

			valorTotal = valorTotal * indiceQtd;

		} else {
			valorTotal = preco * qtde;
		}

		eTotal.setText(String.format("%.2f", (valorTotal)));

		ePerDesconto.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tError.setText("");

				ReusableMethods reusableMethods = new ReusableMethods(context, activity);

				ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
				UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context, activity);
				unidadeMedidaDAO.selecionaTabelaUnidadeMedida(VariavelProduto.codigoProduto);

				// Acts only while the percentage field is the active one, so text the amount
				// watcher writes into it is ignored.
				if (selecaoPerDescontoProduto) {
					try {
						double tempQtd = qtde;

						double precoProduto = 0;

						if (classe == 1) {
							precoProduto = reusableMethods.formataPreco(CRUDProdutos.ePreco.getText().toString());
						} else if (classe == 2) {
							precoProduto = reusableMethods.formataPreco(CRUDProdutosNovo.ePreco.getText().toString());
						}

						String percentualMaxDesconto = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

						ParamDescontoVenda paramDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.codGrupoNivel1, VariavelProduto.codGrupoNivel2, VariavelProduto.codGrupoNivel3, VariavelParceiro.codigoParceiro, VariavelPedidos.codigoTabela, VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelProduto.dscMarca));
						// Limit precedence: a matching ParamDescontoVenda rule comes first, then
						// POCKET_LIMITE_DESCONTO, then 99.99 when that parameter is missing or 0.
						if (paramDescontoVenda != null) {
							percentualMaxDesconto = paramDescontoVenda.getPercDesconto();
						} else if (percentualMaxDesconto == null || percentualMaxDesconto.equalsIgnoreCase("0")) {
							percentualMaxDesconto = "99.99";
						}

						double percentualDigitado = reusableMethods.formataPreco(ePerDesconto.getText().toString());
						double percentualMax = reusableMethods.formataPreco(percentualMaxDesconto);

						Double pProd = Double.valueOf(precoProduto);

						double valorDesconto = 0.0;
						if (parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")) {

							double valor = (qtd > 0 ? qtd : 1) * tempQtd;

							valor = valor * (indiceQtd > 0 ? indiceQtd : 1);

							// Discount = units * percent/100 * price; for example, 3 units at 5%
							// of price 10 give 1.5 without unit scaling.
							valorDesconto = valor * ((percentualDigitado / 100) * pProd);
						} else {
							valorDesconto = tempQtd * ((percentualDigitado / 100) * pProd);
						}

						// Rounds to four decimals by formatting and parsing back, so the total
						// below subtracts the same figure that is displayed.
						double valorDescontoArredondado = reusableMethods.formataPreco(String.format("%.4f", (valorDesconto)));

						double valorTotal = 0.0;

						if (parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")) {

							valorTotal = precoProduto * tempQtd;
							valorTotal = valorTotal * (qtd > 0 ? qtd : 1);

							valorTotal = valorTotal * (indiceQtd > 0 ? indiceQtd : 1);

							valorTotal -= valorDescontoArredondado;
						} else {
							valorTotal = (precoProduto * tempQtd) - valorDescontoArredondado;
						}

						double pr = 0.0;
						if (UnidadeMedidaDAO.listaUnidadeMedida.size() == 1 && parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").toString().equals("S")) {
							pr = precoProduto * tempQtd * (qtd > 0 ? qtd : 1) * (indiceQtd > 0 ? indiceQtd : 1);
						} else {
							// Reference value for the limit. With exactly one unit of measure and
							// PRECO_UNMED_PADRAO = S it is the price scaled like the total;
							// otherwise it is VariavelProduto.valorUnitProd times quantity.
							pr = VariavelProduto.valorUnitProd * tempQtd;
						}

						// Lowest allowed total: with pr 30 and a 10% limit it is 30 - 3 = 27, so a
						// total of 28.5 passes and 26 shows the message.
						double valorTotalMax = pr - ((percentualMax / 100) * pr);
						eValorDesconto.setText("" + String.format("%.4f", (valorDesconto)));
						eTotal.setText("" + String.format("%.4f", (valorTotal)));
						// Save is allowed only while tError is empty, so when
						// EXIBIR_MSG_DESCONTO_FV is N the limit never blocks saving.
						if (valorTotal >= valorTotalMax || parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV").equals("N")) {

						} else {
							tError.setText("Desconto máximo de = " + String.format("%.4f", (percentualMax)) + "% | Valor máximo de desconto = " + String.format("%.4f", (valorTotal + valorDescontoArredondado) - valorTotalMax));
						}
					} catch (Exception e) {
						// Any parse or lookup failure resets both fields to zero and restores a
						// total; the nested try stops a second failure from leaving the watcher.
						try {
							tError.setText("");
							eValorDesconto.setText("0,00");
							ePerDesconto.setText("0,00");
							if (UnidadeMedidaDAO.listaUnidadeMedida.size() == 1 && parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").toString().equals("S")) {
								double precoProduto = reusableMethods.formataPreco(CRUDProdutosNovo.ePreco.getText().toString());
								eTotal.setText(String.format("%.4f", (precoProduto * UnidadeMedidaDAO.listaUnidadeMedida.get(0).getQuantidade() * Double.valueOf(UnidadeMedidaDAO.listaUnidadeMedida.get(0).getPreco()))));
							} else {
								eTotal.setText(String.format("%.4f", (preco)));
							}
							ePerDesconto.selectAll();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});

		eValorDesconto.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tError.setText("");

				double tempQtd = qtde;
				ReusableMethods reusableMethods = new ReusableMethods(context, activity);
				ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
				// Mirrors the percentage watcher and runs only while the amount field is the
				// active one.
				if (selecaoValDescontoProduto) {
					try {
						double precoProduto = 0.0;

						if (classe == 1) {
							precoProduto = reusableMethods.formataPreco(CRUDProdutos.ePreco.getText().toString());
						} else if (classe == 2) {
							precoProduto = reusableMethods.formataPreco(CRUDProdutosNovo.ePreco.getText().toString());
						}
						String percentualMaxDesconto = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

						ParamDescontoVenda paramDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.codGrupoNivel1, VariavelProduto.codGrupoNivel2, VariavelProduto.codGrupoNivel3, VariavelParceiro.codigoParceiro, VariavelPedidos.codigoTabela, VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelProduto.dscMarca));
						if (paramDescontoVenda != null) {
							percentualMaxDesconto = paramDescontoVenda.getPercDesconto();
						} else if (percentualMaxDesconto == null || percentualMaxDesconto.equalsIgnoreCase("0")) {
							percentualMaxDesconto = "99.99";
						}

						double valorDigitado = reusableMethods.formataPreco(eValorDesconto.getText().toString());
						double percentualMax = reusableMethods.formataPreco(percentualMaxDesconto);
						// The typed amount becomes a percentage of valRes: an amount of 3 on a
						// gross of 30 gives 300 / 30 = 10.
						double percentualTmp = valorDigitado * 100;

						double valorBruto = 0.0;
						double pr = 0.0;

						double valRes = 1.0;
						if (parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")) {

							valRes = Double.valueOf(precoProduto) * tempQtd * (qtd > 0 ? qtd : 1);

							valRes = valRes * (indiceQtd > 0 ? indiceQtd : 1);

							valorBruto = precoProduto * tempQtd * (qtd > 0 ? qtd : 1) * (indiceQtd > 0 ? indiceQtd : 1);

							pr = VariavelProduto.valorUnitProd * tempQtd * (qtd > 0 ? qtd : 1);

							pr = pr * (indiceQtd > 0 ? indiceQtd : 1);
						} else {
							valRes = Double.valueOf(precoProduto) * tempQtd;
							valorBruto = precoProduto * tempQtd;
							pr = VariavelProduto.valorUnitProd * tempQtd;
						}

						double valorTotal = valorBruto - valorDigitado;
						double valorTotalMax = pr - ((percentualMax / 100) * pr);
						ePerDesconto.setText(String.format("%.4f", (percentualTmp / valRes)));
						eTotal.setText(String.format("%.4f", (valRes - valorDigitado)));
						// Checks the discounted gross against the same kind of limit as the
						// percentage watcher; the message reports the largest allowed amount,
						// valorBruto minus valorTotalMax.
						if (valorTotal >= valorTotalMax || parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV").equals("N")) {

						} else {
							tError.setText("Desconto máximo de = " + String.format("%.4f", percentualMax) + "% | Valor máximo de desconto = " + String.format("%.4f", (valorBruto - valorTotalMax)));
						}

					} catch (Exception e) {
						eValorDesconto.setText("0,00");
						ePerDesconto.setText("0,00");
						// On failure the total falls back to the captured price times quantity,
						// without unit scaling.
						eTotal.setText(String.format("%.4f", (preco * tempQtd)));
						eValorDesconto.selectAll();
					}
				}
			}
		});

		ePerDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Selecting all the text lets new typing replace the value instead of appending to
				// it.
				ePerDesconto.selectAll();
				// Gaining focus makes this field the one that drives the others; losing it hands
				// that role to the amount field.
				if (hasFocus) {
					selecaoPerDescontoProduto = true;
					selecaoValDescontoProduto = false;
				} else {
					selecaoPerDescontoProduto = false;
					selecaoValDescontoProduto = true;
				}
			}
		});

		ePerDesconto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ePerDesconto.selectAll();
			}
		});

		eValorDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				eValorDesconto.selectAll();
				if (hasFocus) {
					selecaoPerDescontoProduto = false;
					selecaoValDescontoProduto = true;
				} else {
					selecaoPerDescontoProduto = true;
					selecaoValDescontoProduto = false;
				}

			}
		});

		eValorDesconto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eValorDesconto.selectAll();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the dialog closes only through Save or Cancel, and both reset the
		// screen flags.
		builder.setTitle("Desconto").setView(view).setCancelable(false).setIcon(R.drawable.oferta_32);
		dialogInterface = builder.show();

		bSalvar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does nothing while an error is shown.
				if (tError.getText().toString().equals("")) {
					VariavelProduto.percentualDesconto = reusableMethods.formataPreco(ePerDesconto.getText().toString());
					VariavelProduto.valorDesconto = reusableMethods.formataPreco(eValorDesconto.getText().toString());

					VariavelProduto.telaDesconto = false;
					VariavelProduto.telaProduto = true;

					dialogInterface.dismiss();
					// Needs setCrudProdutos to have been called, since it runs the product
					// screen's add action with the saved discount.
					crudProdutos.ibAdicionar.performClick();
				}
			}
		});

		bCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the product screen and leaves the stored discount values untouched.
				VariavelProduto.telaDesconto = false;
				VariavelProduto.telaProduto = true;
				dialogInterface.dismiss();
			}
		});
	}

	public void setCrudProdutos(CRUDProdutos crudProdutos) {
		this.crudProdutos = crudProdutos;
	}
}
