/*
 * Runs a modal dialog for editing one grid row's quantity, unit price, discount percentage,
 * discount value and total. It recalculates the other fields as each one is typed, and on save
 * writes them back into the shared row list CRUDGrade.linhaColunaPOJOs and rebuilds the list view.
 * montarTela fills the fields from the row through montaCampos, attaches the listeners and shows
 * the dialog. The listeners and save read the row at VariavelGrade.posicaoProdutoGrade. The two
 * discount watchers take turns: focus changes flip two flags so only one of them acts at a time.
 * The discount ceiling comes from a ParamDescontoVenda match, otherwise from the
 * POCKET_LIMITE_DESCONTO parameter, otherwise 99.99.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Grade.EditarProduto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.Adapter.LinhaGradeAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.CRUDGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.VariavelGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.model.LinhaColunaPOJO;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the dialog's views, the focus flags and the shown dialog; montarTela reassigns every view
 * field, so each call builds a fresh dialog over the same instance state.
 */
public class CRUDEditarProdutoGrade {
  public Context context;
  public Activity activity;
  /**
   * True while the percentage field (first flag) or the discount value field (second flag) has
   * focus; both start false, so neither discount watcher recalculates until one of those fields
   * has been focused, and programmatic writes into the other field don't loop back.
   */
  public boolean selecaoDescontoProduto = false, selecaoValDescontoProduto = false;
  /**
   * Static, so it is shared by every instance; save only writes the row when this text is empty,
   * which makes any leftover message block saving.
   */
  public static TextView tError;
  public EditText eDescontoProd, eQuantidadeProd, ePrecoProd, eValorProdutoProd, eValorDescontoProd, eTotalProd;
  public ImageButton ibMenos, ibMais;
  public Button ibCancelar, ibSalvar;
  public double precoTabela = 0;
  /**
   * Set by builder.show() in montarTela; the save and cancel buttons dismiss it.
   */
  public DialogInterface dialogInterface = null;
  /**
   * Used with the next format by calculaVariacao to turn the order date typed as dd/MM/yyyy into
   * yyyy-MM-dd.
   */
  DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");//data com barras
  DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");//data com traços
  private ParamDescontoVendaDAO paramDescontoVendaDAO;
  /**
   * Loaded in montarTela from EXIBIR_MSG_DESCONTO_FV ("S" in any case means true); when true,
   * over-limit discounts show a message, and when false the discount value watcher disables the
   * save button instead.
   */
  private boolean isMsgDescontoMaximo = false;


  /**
   * Only stores the Android handles and creates the discount parameter DAO; nothing is shown until
   * montarTela is called.
   */
  public CRUDEditarProdutoGrade(Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
    paramDescontoVendaDAO = new ParamDescontoVendaDAO(context);
  }

  /**
   * posicaoLinha is used only for the initial fill in montaCampos; every listener and the save use
   * VariavelGrade.posicaoProdutoGrade, so the caller must point both at the same row.
   */
  public void montarTela(int posicaoLinha) {

    View view = LayoutInflater.from(context).inflate(R.layout.alterarpedido, null);

    eQuantidadeProd = (EditText) view.findViewById(R.id.etQuantidadeProdutoPedido);
    ePrecoProd = (EditText) view.findViewById(R.id.etPrecoProdutoPedido);
    eValorProdutoProd = (EditText) view.findViewById(R.id.etValorProdutoPedido);
    eDescontoProd = (EditText) view.findViewById(R.id.etDescontoProdutoPedido);
    eValorDescontoProd = (EditText) view.findViewById(R.id.etValorDescontoProdutoPedido);
    eTotalProd = (EditText) view.findViewById(R.id.etTodalProdutoPedido);
    tError = (TextView) view.findViewById(R.id.tvErrorProdutoPedidoProduto);

    ibCancelar = (Button) view.findViewById(R.id.ibCancelar);
    ibSalvar = (Button) view.findViewById(R.id.ibSalvar);
    ibMenos = (ImageButton) view.findViewById(R.id.ibMenosQuantidadeProdutoPedido);
    ibMais = (ImageButton) view.findViewById(R.id.ibMaisQuantidadeProdutoPedido);

    // Called before any watcher is attached, so the setText calls that fill the fields do not
    // trigger recalculation.
    montaCampos(posicaoLinha);

    // Captured once; its grouping codes and brand are the keys for the per-product discount limit
    // lookup used by the discount watchers and by save.
    final LinhaColunaPOJO produtoSelecionado = CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade);

    final ReusableMethods reusableMethods = new ReusableMethods(context, activity);

    final ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);

    String exibirMsgDescontoFV = parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV");

    isMsgDescontoMaximo = exibirMsgDescontoFV.equalsIgnoreCase("S");

    eQuantidadeProd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try {
          // A zero quantity is replaced by 1; that setText re-enters this watcher with "1" and the
          // totals are computed on that pass.
          if (eQuantidadeProd.getText().toString().equals("0")) {
            eQuantidadeProd.setText("1");
            eQuantidadeProd.selectAll();
          }

          // Totals are only recomputed when a price is present; an empty price leaves them as they
          // are.
          if (ePrecoProd.getText().toString().compareTo("") != 0) {
            double quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());
            double preco = 0;
            // With promotional flag "N" the typed price is used; with "S" the offer price is
            // recalculated for the current quantity (sent with three decimals) and written into
            // the price field, which also fires the price watcher. Any other flag value leaves the
            // price at 0, so all totals become 0.
            if (CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getIdnPrecoPromocional().toString().equals("N")) {
              preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
            } else if (CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getIdnPrecoPromocional().toString().equals("S")) {
              CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
              double precoOferta = calcularPrecoOferta.calcularPrecoEmOferta(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigo(),
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigoClass(), String.format("%.3f", quantidade),
                  VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
                  VariavelPedidos.codigoPrazoMedio, String.valueOf(VariavelProduto.valorTabela),
                  2,
                  ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(), null);
              preco = reusableMethods.formataPreco(String.valueOf(precoOferta));
              VariavelPedidos.controlaSelecaoPrecoProdu = true;
              ePrecoProd.setText(String.format("%.2f", precoOferta));
            }
            // Example: quantity 3, price 10,00 and 5% give a product value of 30,00, a discount of
            // 1,50 and a total of 28,50.
            double perDesconto = reusableMethods.formataPreco(eDescontoProd.getText().toString());
            double valProduto = preco * quantidade;
            double valDesconto = (perDesconto / 100) * valProduto;
            eValorProdutoProd.setText(String.format("%.2f", valProduto));
            eValorDescontoProd.setText(String.format("%.2f", valDesconto));
            eTotalProd.setText(String.format("%.2f", valProduto - valDesconto));
          }
        } catch (Exception e) {
          try {
            eValorProdutoProd.setText("0,00");
            eValorDescontoProd.setText("0,00");
            eTotalProd.setText("0,00");

          } catch (Exception e2) {

          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    // Runs on both gaining and losing focus: selects the text and turns an empty or zero quantity
    // into 1.
    eQuantidadeProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        eQuantidadeProd.selectAll();
        if (eQuantidadeProd.getText().toString().equals("") || eQuantidadeProd.getText().toString().equals("0")) {
          eQuantidadeProd.setText("1");
        }
      }
    });

    eQuantidadeProd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        eQuantidadeProd.selectAll();
      }
    });

    ePrecoProd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try {
          if (ePrecoProd.getText().toString().compareTo("") != 0) {
            // The quantity is parsed as an integer, so a non-integer quantity throws and lands in
            // the catch that zeroes the totals.
            int quantidade = Integer.valueOf(eQuantidadeProd.getText().toString());
            double perDesconto = reusableMethods.formataPreco(eDescontoProd.getText().toString());
            double preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
            // Checks the price against the current discount with precision 4; on failure it shows
            // the minimum price that the check leaves in precoMinimo and resets the percentage to
            // zero.
            boolean a = reusableMethods.criticaPrecoDescontoPedido(perDesconto, preco, 4);
            if (!a) {
              tError.setText("Valor mínimo de = " + String.format("%.4f", reusableMethods.precoMinimo));
              eDescontoProd.setText("0,00");
            } else {
              tError.setText("");
              preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
              double valorTabela = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getPrecoTabela().toString());
              // A price above the row's table price is treated as having no discount: value and
              // total are price × quantity and both discount fields are zeroed.
              if (preco > valorTabela) {
                double valorProduto = preco * quantidade;
                eValorProdutoProd.setText(String.format("%.2f", valorProduto));
                eTotalProd.setText(String.format("%.2f", valorProduto));
                eValorDescontoProd.setText("0,00");

                eDescontoProd.setText("0,00");
              } else {
                // At or below the table price, variacaoDesconto gives the unit price used for the
                // product value, and the percentage is read afterwards from
                // VariavelMetodos.percentualDesconto. The discount value is taken on the table
                // price, not the typed one: table 10,00, 5% and quantity 2 give a discount of
                // 1,00.
                double variacao = reusableMethods.variacaoDesconto(Double.valueOf(preco), 4);
                variacao = Double.valueOf(variacao);
                double totalProduto = variacao * quantidade;

                double valorTabelaFormatado = Double.valueOf(reusableMethods.formataPreco(String.valueOf(valorTabela)));

                double valorDesconto = quantidade * (valorTabelaFormatado * (VariavelMetodos.percentualDesconto / 100));

                eValorProdutoProd.setText(String.format("%.2f", totalProduto));
                eValorDescontoProd.setText(String.format("%.2f", valorDesconto));
                eTotalProd.setText(String.format("%.2f", totalProduto - valorDesconto));

                // Writing the percentage fires the discount watcher, but that watcher only acts if
                // the percentage flag is set.
                eDescontoProd.setText(String.format("%.2f", VariavelMetodos.percentualDesconto));
              }
            }
          } else {
            // An empty price is shown as a full discount: value and total 0, the discount value
            // taken from the row's stored value, and the percentage set to 100.
            eValorProdutoProd.setText("0,00");
            eTotalProd.setText("0,00");
            eValorDescontoProd.setText(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getValor());

            eDescontoProd.setText("100,00");
          }
        } catch (Exception e) {

          eValorProdutoProd.setText("0,00");
          eValorDescontoProd.setText("0,00");
          eTotalProd.setText("0,00");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    ePrecoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        ePrecoProd.selectAll();
        if (VariavelGrade.posicaoProdutoGrade >= 0) {
          // On losing focus, the price is validated, which may restore the row's stored price. An
          // empty price is also refilled from the row.
          if (!b) {
            verificaCampoPreco(eDescontoProd.getText().toString(), ePrecoProd.getText().toString());
            if (ePrecoProd.getText().toString().equals("")) {
              double preco = new ReusableMethods(context, activity).formataPreco(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getPreco().toString());
              ePrecoProd.setText(String.format("%.2f", preco));
            }
          }
        }
      }
    });
    ePrecoProd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ePrecoProd.selectAll();
      }
    });

    eDescontoProd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Acts only while the percentage field has focus (or after the discount value field lost
        // it), so writes made by other watchers are not recomputed here.
        if (selecaoDescontoProduto) {
          try {
            int quantidade = Integer.valueOf(eQuantidadeProd.getText().toString());

            String percDesconto = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

            // A discount rule matching this product, its groups, the partner and the order's
            // table, term, payment form and condition overrides the global parameter. Without a
            // match, a missing or "0" parameter means a 99.99% ceiling.
            ParamDescontoVenda paramDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(CRUDGrade.codigoProduto, CRUDGrade.codigoProdutoClas, produtoSelecionado.getCodGrupoNivel1(),
                produtoSelecionado.getCodGrupoNivel2(), produtoSelecionado.getCodGrupoNivel3(), VariavelParceiro.codigoParceiro,
                VariavelPedidos.codigoTabela, VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec,
                produtoSelecionado.getMarca()));

            if (paramDescontoVenda != null) {
              percDesconto = paramDescontoVenda.getPercDesconto();
            } else {
              if (percDesconto == null || percDesconto.equalsIgnoreCase("0")) {
                percDesconto = "99.99";
              }
            }

            double desconto = reusableMethods.formataPreco(eDescontoProd.getText().toString());
            double limiteDesconto = reusableMethods.formataPreco(percDesconto);
            double preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
            // Within the limit, the discount value is percentage × price × quantity: 10% on 5,00
            // with quantity 4 gives 2,00 and a total of 18,00. Above the limit the fields stay
            // unchanged and only the message (if enabled) is shown; save rejects the value later.
            if (desconto <= limiteDesconto) {
              eValorDescontoProd.setText("" + String.format("%.2f", ((desconto / 100) * preco) * quantidade));
              eTotalProd.setText("" + String.format("%.2f", (quantidade * preco) - ((desconto / 100) * preco) * quantidade));
              ibSalvar.setEnabled(true);
            } else if (isMsgDescontoMaximo) {
              if (reusableMethods.precoMinimo == 0) {
                tError.setText("Desconto máximo de = " + String.format("%.2f", limiteDesconto) + "%");
              } else {
                tError.setText("Desconto máximo de = " + String.format("%.2f", limiteDesconto)
                    + "% | Valor mínimo de = " + String.format("%.4f", reusableMethods.precoMinimo));
              }
            }
            // Runs whatever the limit branch did: if the resulting price falls below the minimum,
            // the percentage is reset to 0, which re-enters this watcher with a zero discount.
            boolean a = reusableMethods.criticaPrecoDescontoPedido(desconto, preco, 4);
            if (!a) {
              if (isMsgDescontoMaximo) {
                tError.setText("Desconto máximo de = " + String.format("%.2f", limiteDesconto) + "%" + " | Valor mínimo de = " + String.format("%.4f", reusableMethods.precoMinimo));
              }
              eDescontoProd.setText("0,00");
            }
          } catch (Exception e) {
            try {
              // Unparsable input is replaced by a zero placeholder and selected so the next
              // keystroke overwrites it.
              eDescontoProd.setText(",00");
              eDescontoProd.selectAll();
              tError.setText("");
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    eDescontoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // Gaining focus hands recalculation to the percentage watcher; losing it hands it to the
        // value watcher. Leaving the field empty restores the row's stored percentage, discount
        // value and total.
        eDescontoProd.selectAll();
        if (VariavelGrade.posicaoProdutoGrade >= 0) {
          if (b) {//tem foco
            selecaoDescontoProduto = true;
            selecaoValDescontoProduto = false;
          } else { // não tem foco
            selecaoDescontoProduto = false;
            selecaoValDescontoProduto = true;
            if (eDescontoProd.getText().toString().equals("")) {
              eDescontoProd.setText(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getDesconto().toString());
              eValorDescontoProd.setText(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getValorDesconto().toString());
              eTotalProd.setText(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getTotal().toString());
            }

          }
        }
      }
    });
    eDescontoProd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        eDescontoProd.selectAll();
      }
    });

    eValorDescontoProd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each keystroke clears the error first, so a message from an earlier check does not keep
        // blocking save after the value is corrected.
        tError.setText("");
        int quantidade;
        try {
          quantidade = Integer.valueOf(eQuantidadeProd.getText().toString());
        } catch (NumberFormatException e) {
          // An unparsable quantity stops here without touching any field.
          return;
        }
        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
        ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
        // Acts only while the discount value field is the active discount input, as set by the
        // focus listeners.
        if (selecaoValDescontoProduto) {
          double preco = 0;
          try {
            preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
            String percDesconto = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

            ParamDescontoVenda paramDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(CRUDGrade.codigoProduto, CRUDGrade.codigoProdutoClas, produtoSelecionado.getCodGrupoNivel1(),
                produtoSelecionado.getCodGrupoNivel2(), produtoSelecionado.getCodGrupoNivel3(), VariavelParceiro.codigoParceiro,
                VariavelPedidos.codigoTabela, VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec,
                produtoSelecionado.getMarca()));

            if (paramDescontoVenda != null) {
              percDesconto = paramDescontoVenda.getPercDesconto();
            } else {
              if (percDesconto == null || percDesconto.equalsIgnoreCase("0")) {
                percDesconto = "99.99";
              }
            }

            double valDesconto = reusableMethods.formataPreco(eValorDescontoProd.getText().toString());
            double perDesconto = reusableMethods.formataPreco(percDesconto);
            double totalProduto = quantidade * preco;
            // The typed value is converted back to a percentage of price × quantity: 1,50 on 2 ×
            // 10,00 gives 7,50%.
            double perDescontoConvertido = valDesconto * 100 / totalProduto;
            double valorProduto = quantidade * preco;
            // The price floor is computed from VariavelProduto.valorUnitProd rather than the row's
            // table price. With quantity 2, a unit value of 10,00 and a 10% limit, the floor is
            // 18,00. A total of 20,00 − 1,50 = 18,50 is accepted.
            double valorProdutoTabela = quantidade * VariavelProduto.valorUnitProd;
            double limiteDesconto = valorProdutoTabela - ((perDesconto / 100) * valorProdutoTabela);
            if ((valorProduto - valDesconto) >= limiteDesconto) {
              eDescontoProd.setText(String.format("%.2f", perDescontoConvertido));
              eTotalProd.setText(String.format("%.2f", totalProduto - valDesconto));
              ibSalvar.setEnabled(true);
            } else {
              // Below the floor, the percentage is still shown but the total stays without
              // discount. Then either a message gives the largest allowed value, or save is
              // disabled when messages are turned off.
              eDescontoProd.setText(String.format("%.2f", perDescontoConvertido));
              eTotalProd.setText(String.format("%.2f", valorProduto));
              if (isMsgDescontoMaximo) {
                tError.setText("Desconto máximo de = " + String.format("%.4f", perDesconto) + "%" + " | Valor máximo de desconto = " + String.format("%.4f", valorProduto - limiteDesconto));
              } else {
                ibSalvar.setEnabled(false);
              }
            }
          } catch (Exception e) {
            // On failure both discount fields are zeroed and the total shows the undiscounted
            // price × quantity.
            eValorDescontoProd.setText("0,00");
            eDescontoProd.setText("0,00");
            eTotalProd.setText(String.format("%.2f", preco * quantidade));
            eValorDescontoProd.selectAll();
          }

        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    eValorDescontoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        eValorDescontoProd.selectAll();
        // Mirror of the percentage field's focus listener: gaining focus activates the value
        // watcher, losing it activates the percentage watcher.
        if (b) {
          selecaoDescontoProduto = false;
          selecaoValDescontoProduto = true;
        } else {
          selecaoDescontoProduto = true;
          selecaoValDescontoProduto = false;
        }

      }
    });
    eValorDescontoProd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        eValorDescontoProd.selectAll();
      }
    });

    // The dialog is not cancelable, so only the save and cancel buttons close it. show() returns
    // the dialog stored in dialogInterface, which those buttons dismiss.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("Editar produto da grade")
        .setView(view)
        .setCancelable(false);
    dialogInterface = builder.show();

    ibSalvar.setOnClickListener((View v) -> {

            // An empty quantity becomes 1; a quantity of exactly "0" falls to the else branch and
            // shows an error instead of saving.
            if (eQuantidadeProd.getText().toString().equals("")) {
              eQuantidadeProd.setText("1");
            }
            if (eQuantidadeProd.getText().toString().compareTo("0") != 0) {

              // The same limit lookup as the discount watchers, repeated here because a percentage
              // above the limit can remain in the field when messages are off.
              String percDesconto = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

              ParamDescontoVenda paramDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(CRUDGrade.codigoProduto, CRUDGrade.codigoProdutoClas, produtoSelecionado.getCodGrupoNivel1(),
                  produtoSelecionado.getCodGrupoNivel2(), produtoSelecionado.getCodGrupoNivel3(), VariavelParceiro.codigoParceiro,
                  VariavelPedidos.codigoTabela, VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec,
                  produtoSelecionado.getMarca()));

              if (paramDescontoVenda != null) {
                percDesconto = paramDescontoVenda.getPercDesconto();
              } else {
                if (percDesconto == null || percDesconto.equalsIgnoreCase("0")) {
                  percDesconto = "99.99";
                }
              }

              double limiteDesconto = reusableMethods.formataPreco(percDesconto);
              double desconto = Double.valueOf(reusableMethods.formataPreco(eDescontoProd.getText().toString()));

              if (desconto > limiteDesconto) {
                if (isMsgDescontoMaximo) {
                  if (reusableMethods.precoMinimo == 0) {
                    tError.setText("Desconto máximo de = " + String.format("%.2f", limiteDesconto) + "%");
                  } else {
                    tError.setText("Desconto máximo de = " + String.format("%.2f", limiteDesconto) + "%" + " | Valor mínimo de = " + String.format("%.4f", reusableMethods.precoMinimo));
                  }
                }
              } else {
                // The row is written only when no error message is showing, so a failed price or
                // discount check blocks save without further notice.
                if (tError.getText().toString().equals("")) {
                  int quantidade = Integer.parseInt(eQuantidadeProd.getText().toString());
                  double preco = reusableMethods.formataPreco(ePrecoProd.getText().toString());
                  double valDesconto = reusableMethods.formataPreco(eValorDescontoProd.getText().toString());
                  double total = reusableMethods.formataPreco(eTotalProd.getText().toString());

                  // The typed price is stored both as the row's value and as its price, each
                  // formatted to two decimals.
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setValor(String.format("%.2f", preco));
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setPreco(String.format("%.2f", preco));
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setDesconto(String.format("%.2f", desconto));
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setValorDesconto(String.format("%.2f", valDesconto));
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setTotal(String.format("%.2f", total));
                  CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).setQuantidade(String.valueOf(quantidade));

                  // The list's scroll state is saved before the adapter is replaced and restored
                  // after, so the grid keeps its position while showing the edited row.
                  Parcelable state = CRUDGrade.lLinha.onSaveInstanceState();
                  CRUDGrade.lLinha.setAdapter(new LinhaGradeAdapter(context, CRUDGrade.linhaColunaPOJOs, activity));
                  CRUDGrade.lLinha.onRestoreInstanceState(state);
                  // Clearing this flag together with the dismissal marks the grid detail screen as
                  // closed, the same as cancel does.
                  VariavelGrade.telaDetalhesGrade = false;
                  dialogInterface.dismiss();
                }
              }

            } else {
              tError.setText("Informe a quantidade do produto");
            }
          }
    );

    ibMais.setOnClickListener((View v) -> {
      // An unparsable quantity counts as 1, so the plus button then sets 2.
      int quantidade = 1;
      try {
        quantidade = Integer.parseInt(eQuantidadeProd.getText().toString());
      } catch (Exception e) {

      }
      eQuantidadeProd.setText("" + (quantidade + 1));
    });

    ibMenos.setOnClickListener((View v) -> {
      int quantidade = 1;
      try {
        quantidade = Integer.parseInt(eQuantidadeProd.getText().toString());
      } catch (Exception e) {
      }
      // The minus button never goes below 1; at 1 or with unparsable text it sets 1.
      if (quantidade > 1) {
        eQuantidadeProd.setText("" + (quantidade - 1));
      } else {
        eQuantidadeProd.setText("" + (1));
      }
    });

    ibCancelar.setOnClickListener((View v) -> {
      VariavelGrade.telaDetalhesGrade = false;
      dialogInterface.dismiss();
    });

    // Runs after the dialog is shown and applies LIBERAR_PRECO to decide whether the price may be
    // edited.
    verificaCampoPreco();
    eQuantidadeProd.selectAll();
  }

  /**
   * Fills the fields from the row at posicaoLinha and sets the two VariavelGrade control flags
   * before doing so.
   */
  public void montaCampos(int posicaoLinha) {
    VariavelGrade.controlaSelecaoQuantidade = true;
    VariavelGrade.controlaSelecaoPerDescont = true;

    ReusableMethods reusableMethods = new ReusableMethods(context, activity);

    // The stored quantity is parsed as a price and truncated to int, so 2,7 becomes 2.
    int quantidade = (int) reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getQuantidade().toString());
    double preco = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getValor().toString());
    double percentualDesconto = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getDesconto().toString());
    double valorDesconto = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getValorDesconto().toString());

    reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getPrecoTabela().toString());

    double total = 0;

    // A zero quantity is treated as a new entry: quantity 1, price from the offer or the variation
    // calculation, and no discount. Those two helpers read the row at posicaoProdutoGrade, not
    // posicaoLinha.
    if (quantidade == 0) {
      quantidade = 1;
      if (CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getIdnPrecoPromocional().equals("S")) {
        preco = calculaOferta();
      } else {
        preco = calculaVariacao();
      }
      valorDesconto = 0;
      percentualDesconto = 0;
      total = quantidade * preco;
    } else {
      // Existing entries keep their stored discount value: 3 × 10,00 with 1,50 stored gives 28,50.
      total = quantidade * preco;
      total = total - valorDesconto;
    }

    eQuantidadeProd.setText("" + (quantidade));
    ePrecoProd.setText("" + String.format("%.2f", preco));
    eValorProdutoProd.setText("" + String.format("%.2f", quantidade * preco));
    eDescontoProd.setText("" + String.format("%.2f", percentualDesconto));
    eValorDescontoProd.setText("" + String.format("%.2f", valorDesconto));
    eTotalProd.setText("" + String.format("%.2f", total));
    // Promotional prices are shown in red, others in black.
    if (CRUDGrade.linhaColunaPOJOs.get(posicaoLinha).getIdnPrecoPromocional().equals("S")) {
      ePrecoProd.setTextColor(Color.parseColor("#FF0000"));
    } else {
      ePrecoProd.setTextColor(Color.parseColor("#000000"));
    }
    eQuantidadeProd.selectAll();
    ePrecoProd.selectAll();
    eDescontoProd.selectAll();
  }

  /**
   * Computes the offer price for quantity "1", passing the row's table price and 4. The quantity
   * watcher instead passes the current quantity, VariavelProduto.valorTabela and 2.
   */
  public double calculaOferta() {
    CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);

    double precoOferta = calcularPrecoOferta.calcularPrecoEmOferta(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigo(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigoClass(), "1", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
        VariavelPedidos.codigoPrazoMedio, CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getPrecoTabela(),
        4,
        ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(), null);
    return precoOferta;
  }

  /**
   * Computes the price variation for the row, using its groups, brand and fiscal group, the
   * order's table and terms, the partner and the order date.
   */
  public double calculaVariacao() {
    CalcularVariacao calcularVariacao = new CalcularVariacao(context, activity);

    Date data = null;
    try {
      // The order date is read from the order screen's date field as dd/MM/yyyy and re-formatted
      // as yyyy-MM-dd for the calculation.
      java.util.Date mDate = dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString());
      long timeInMilliseconds = mDate.getTime();

      data = new Date(timeInMilliseconds);
    } catch (Exception e) {
      e.printStackTrace();
    }

    String dataTransformadaEmString = datePraMed.format(data);

    double preco = calcularVariacao.calcularVariacaoPrecoProduto(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigo(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodigoClass(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodGrupoNivel1(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodGrupoNivel2(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getCodGrupoNivel3(),
        VariavelPedidos.codigoTabela, VariavelPedidos.codigoTipoParceiro, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec,
        VariavelPedidos.codigoPrazoMedio, dataTransformadaEmString, CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getMarca(),
        CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getGrupoFiscal(), CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getPrecoTabela(),
        VariavelParceiro.codigoParceiro, ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(),VariavelParceiro.codigoCidade);
    return preco;
  }

  /**
   * Returns whether the price passes the discount and minimum check at precision 4. On failure it
   * writes the row's stored price back into the price field, which fires the price watcher; on
   * success it clears the error. An exception is printed and the method returns false.
   */
  public boolean verificaCampoPreco(String perDesconto, String precoRecebido) {
    boolean valido = false;
    try {
      ReusableMethods reusableMethods = new ReusableMethods(context, activity);
      double perDescontoDouble = reusableMethods.formataPreco(perDesconto);
      double preco = reusableMethods.formataPreco(precoRecebido);
      valido = reusableMethods.criticaPrecoDescontoPedido(perDescontoDouble, preco, 4);
      if (!valido) {
        preco = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(VariavelGrade.posicaoProdutoGrade).getPreco().toString());
        ePrecoProd.setText(String.format("%.2f", preco));
      } else {
        tError.setText("");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return valido;
  }

  /**
   * LIBERAR_PRECO equal to "N" locks the price field; any other value unlocks it.
   */
  public void verificaCampoPreco() {

    ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);

    String liberarPreco = parametrosDAO.getValorParametro("LIBERAR_PRECO");
    if (liberarPreco.equals("N")) {
      ePrecoProd.setEnabled(false);
    } else {
      ePrecoProd.setEnabled(true);
    }
  }


}
