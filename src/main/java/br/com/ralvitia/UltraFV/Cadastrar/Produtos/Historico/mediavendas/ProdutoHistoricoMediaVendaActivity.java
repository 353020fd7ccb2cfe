/*
 * Shows the sales history of the product whose code, class, name, unit and list price are read
 * from VariavelProduto's static fields, limited to the partner passed in the "codParceiro" extra.
 * It derives a rounded average quantity per order and proposes an order quantity of that average
 * minus the quantity typed for the client. The order history is fetched once and shared: it feeds
 * the average and also fills the list through ProdutoHistoricoMediaVendaAdapter. The minus and
 * plus buttons adjust either the client quantity, which also recomputes the proposed order, or the
 * order quantity alone. Add builds a ProdutoPedido priced at the list price and passes it to
 * CRUDPedidos.addProduct.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.mediavendas;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.SelectItensPedidoPOJO;
import br.com.ralvitia.UltraFV.util.Dialog;
import br.com.ralvitia.UltraFV.util.DialogOptions;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProdutoHistoricoMediaVendaActivity extends AppCompatActivity {

    private ListView lvProducts;
    private PedidosDAO pedidosDAO;
    private ReusableMethods m;
    private ImageButton ibMenosQtdCliente;
    private ImageButton ibMaisQtdCliente;
    private ImageButton ibMenosQtdPedido;
    private ImageButton ibMaisQtdPedido;

    private ImageButton ibInfo;
    private Button btAdd;
    private Button btSair;
    private ProdutoHistoricoMediaVendaAdapter adapter;
    private TextView tvToolbar;

    private EditText edMediaVendas;
    private EditText edQtdCliente;
    private EditText edQtdPedido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto_historico_media_venda);

        pedidosDAO = new PedidosDAO(getBaseContext(), this);
        m = new ReusableMethods(getBaseContext());

        final ProdutoHistoricoMediaVendaActivity ctx = this;

        // A missing extra yields partner code 0, which is still passed to the query as is.
        final int codParc = getIntent().getIntExtra("codParceiro", 0);

        // The query is keyed by the product code and class from VariavelProduto, so those fields
        // must already hold the chosen product when this screen starts.
        final List<SelectItensPedidoPOJO> itens = pedidosDAO.findPedidosByProduct(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, codParc);

        edMediaVendas = (EditText) findViewById(R.id.edMediaVendas);
        edQtdCliente = (EditText) findViewById(R.id.edQtdCliente);
        edQtdPedido = (EditText) findViewById(R.id.edQtdPedido);
        ibMenosQtdCliente = (ImageButton) findViewById(R.id.ibMenosQtdCliente);
        ibMaisQtdCliente = (ImageButton) findViewById(R.id.ibMaisQtdCliente);
        ibMenosQtdPedido = (ImageButton) findViewById(R.id.ibMenosQtdpedido);
        ibMaisQtdPedido = (ImageButton) findViewById(R.id.ibMaisQtdpedido);
        ibInfo = (ImageButton) findViewById(R.id.ibInfo);
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog states the rule that the code below applies when it fills
                // edMediaVendas from the fetched history.
                Dialog.show(ctx, new DialogOptions("Informação",
                        "O cálculo da média de vendas é feito da seguinte forma\n\nMédia = Soma da quantidade pedida do item / Quantidade de pedidos. (Nos últimos 6 meses).\n\n" +
                                "Lembrando que o sistema irá fazer arredondamento para números inteiros: \n\nExemplo: Média = 5,4 Arredondar para 5\n\nMédia = 5,6 Arredondar para 6"),
                        null, null);
            }
        });
        tvToolbar = (TextView) findViewById(R.id.tvToolbar);

        btAdd = (Button) findViewById(R.id.btAdicionar);
        btSair = (Button) findViewById(R.id.btCancelar);

        btSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        tvToolbar.setText(VariavelProduto.codigoProduto + "/" + VariavelProduto.codigoProdutoClas + " - " + VariavelProduto.nomeProduto);

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or non-numeric text becomes 0, so it is rejected by the same check and
                // snackbar as a negative quantity.
                double qtdPedido;
                try {
                    qtdPedido = Double.parseDouble(edQtdPedido.getText().toString());
                } catch (NumberFormatException e) {
                    qtdPedido = 0;
                }
                if (qtdPedido <= 0) {
                    String msg = "A quantidade deve ser maior do que zero!";
                    SnackBarUtil.show(ctx, msg, 0);
                    return;
                }

                // Every price field takes the list price, so no discount is applied and bruto,
                // descontado and total are all equal. For example, a list price of 12.5 and 4
                // units give 50.0, formatted with 4 decimals.
                ProdutoPedido produto = new ProdutoPedido();
                double valorLista = VariavelProduto.precoLista;
                produto.setCodProduto(VariavelProduto.codigoProduto);
                produto.setProduto(VariavelProduto.nomeProduto);
                produto.setUnidadeMedida(VariavelProduto.uniMedida);
                produto.setCodClassificacao(VariavelProduto.codigoProdutoClas);
                produto.setPreco(FormatUtils.doubleToString(valorLista, 4));
                produto.setQuantidade(FormatUtils.doubleToString(qtdPedido, 3));
                produto.setQtdPedido(FormatUtils.doubleToString(qtdPedido, 3));
                produto.setPrecoVenda(FormatUtils.doubleToString(valorLista, 4));
                produto.setValorInformado(FormatUtils.doubleToString(valorLista, 4));
                // Stores the client quantity shown on screen alongside the item, parsed with the
                // same helper the buttons use.
                produto.setQtdClienteMediaVenda(m.formataPreco(edQtdCliente.getText().toString()));
                double vlTotal = valorLista * qtdPedido;
                produto.setTotal(FormatUtils.doubleToString(vlTotal, 4));
                produto.setValorBruto(FormatUtils.doubleToString(vlTotal, 4));
                produto.setValorDescontado(FormatUtils.doubleToString(vlTotal, 4));
                CRUDPedidos.addProduct(ctx, produto, true);
            }
        });

        // Average over the history, for example quantities 5, 6 and 5 give 16 / 3 = 5.33, shown as
        // 5. With no history the division is 0.0 / 0, which is NaN, and Math.round(NaN) is 0, so
        // both fields start at 0.
        double somaQtde = 0;
        for (SelectItensPedidoPOJO iv : itens) {
            somaQtde += m.formataPreco(iv.getQuantidade());
        }
        double mediaVendas = somaQtde / itens.size();
        edMediaVendas.setText(String.valueOf((int)Math.round(mediaVendas)));
        // The field is set to "0" before the next line reads it back, so the first proposed order
        // equals the rounded average.
        edQtdCliente.setText("0");
        double qtdPedido = (int) Math.round(mediaVendas) - m.formataPreco(edQtdCliente.getText().toString());
        edQtdPedido.setText(String.valueOf((int) qtdPedido));

        lvProducts = (ListView) findViewById(R.id.lvListaProdutos);

        // The adapter gets its own copy of the list, so it is unaffected by later changes to
        // itens.
        adapter = new ProdutoHistoricoMediaVendaAdapter(new WeakReference<Context>(getBaseContext()), itens);

        lvProducts.setAdapter(adapter);

        ibMenosQtdCliente.setOnClickListener(addOrRemoveQtdCliente(false));
        ibMaisQtdCliente.setOnClickListener(addOrRemoveQtdCliente(true));
        ibMenosQtdPedido.setOnClickListener(addOrRemoveQtdPedido(false));
        ibMaisQtdPedido.setOnClickListener(addOrRemoveQtdPedido(true));
    }

    /**
     * Returns a listener that steps the client quantity up by 1, or down by 1 with a floor of 0.
     * It then sets the order quantity to the average minus the client quantity, clamped at 0. For
     * example, an average of 5 with a client quantity of 7 proposes 0. Because it overwrites
     * edQtdPedido, any manual order change is lost on the next client step. Both values are
     * written through an int cast, so typed fractions are truncated.
     */
    private View.OnClickListener addOrRemoveQtdCliente(final boolean soma) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double value = m.formataPreco(edQtdCliente.getText().toString());
                double newValue = soma ? value + 1 : value > 0 ? value - 1 : 0;
                edQtdCliente.setText(String.valueOf((int) newValue));
                double mediaVendas = m.formataPreco(edMediaVendas.getText().toString());
                double qtdPedidoQtdCli = mediaVendas - newValue;
                edQtdPedido.setText(String.valueOf((int) (qtdPedidoQtdCli > 0 ? qtdPedidoQtdCli : 0)));
            }
        };
    }

    /**
     * Returns a listener that changes only the order quantity, by +1 or by -1 with a floor of 0,
     * leaving the client quantity and the average untouched.
     */
    private View.OnClickListener addOrRemoveQtdPedido(final boolean soma) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double value = m.formataPreco(edQtdPedido.getText().toString());
                double newValue = soma ? value + 1 : value > 0 ? value - 1 : 0;
                edQtdPedido.setText(String.valueOf((int) (newValue)));
            }
        };
    }
}
