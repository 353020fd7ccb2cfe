package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.ProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.DialogResponse;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma.CRUDSomaProduto;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidoItemGestaoDAOOld;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.util.List;

public class ProdutoHistoricoActivity extends Activity {

    private ListView lstItens;
    private Button btSair, btAdd;
    private List<PedidoItemGestao> products;
    private PedidoItemGestaoDAOOld pedidoItemGestaoDAOOld;
    private ReusableMethods reusableMethods;
    private ParametrosDAO parametrosDAO;
    private boolean isVariacaoDesconto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            pedidoItemGestaoDAOOld = new PedidoItemGestaoDAOOld(getBaseContext());
            setContentView(R.layout.activity_produto_historico);

        } catch(Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
            lstItens = (ListView) findViewById(R.id.lstItens);

            Bundle props = getIntent().getBundleExtra("properties");
            products = pedidoItemGestaoDAOOld.getSalesByParceiro(props.getInt("codigoParceiro"));
            ProdutoHistoricoAdapter adapter = new ProdutoHistoricoAdapter(this, products);
            lstItens.setAdapter(adapter);

            this.btSair = (Button) findViewById(R.id.btCancelar);
            this.btAdd = (Button)  findViewById(R.id.btAdicionar);
            this.reusableMethods = new ReusableMethods(this);
            this.parametrosDAO = new ParametrosDAO(this);
            this.isVariacaoDesconto = parametrosDAO.getValorParametro("VARIACAO_DESCONTO").equals("S");

            btSair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            final ProdutoHistoricoActivity context = this;
            btAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean producrIsAdded = false;

                        for (PedidoItemGestao item : adapter.getProducts())
                            if(item.getQtdAtual() > 0 && item.getVlrAtual() > 0) {
                                CRUDSomaProduto cdProducts = new CRUDSomaProduto(context, context);
                                int check = CRUDPedidos.isProductAdded(item.getCodProduto(), item.getCodProdutoClas(), item.getCodUnidadeMedida());

                                if (check > -1) {
                                    producrIsAdded = true;
                                    cdProducts.montarTela(item.getQtdAtual(), check, item.getVlrAtual(), new DialogResponse() {
                                        @Override
                                        public void response() {
                                            CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(context, CRUDPedidos.produtoPedidos, context));
                                        }
                                    });
                                }  else {
                                    double vlrUnitarioMedia = ReusableMethods.formataPrecoDouble(item.getValorBruto());
                                    double valorTotal = item.getVlrAtual() * item.getQtdAtual();
                                    double vlrBrutoTotal = item.getVlrAtual();
                                    double variacaoDesconto = 0.0;
                                    double vlrUnitarioMediaBruto = vlrBrutoTotal;

                                    if(ProdutoHistoricoActivity.this.isVariacaoDesconto) {
                                        variacaoDesconto = (ReusableMethods.formataPrecoDouble(item.getPreco()) * item.getQtdAtual()) - item.getVlrTotalAtual();
                                        vlrBrutoTotal = ReusableMethods.formataPrecoDouble(item.getPreco());
                                        vlrUnitarioMediaBruto = ReusableMethods.formataPrecoDouble(item.getPreco());
                                        variacaoDesconto = variacaoDesconto < 0 ? 0.0 : variacaoDesconto;
                                    }

                                    UnidadeMedida unidadeMedida = new UnidadeMedidaDAO(context).getUnidadeMedida(item.getCodUnidadeMedida());
                                    double nrQtdUndMed = 1.00;


                                    if(unidadeMedida != null) {
                                        nrQtdUndMed = unidadeMedida.getQuantidade();
                                        nrQtdUndMed = nrQtdUndMed > 0 ? nrQtdUndMed : 1.00;
                                        vlrUnitarioMedia = vlrBrutoTotal / nrQtdUndMed;
                                    }  else {
                                        nrQtdUndMed = ReusableMethods.formataPrecoDouble(item.getQtdUnMed());
                                        nrQtdUndMed = nrQtdUndMed > 0 ? nrQtdUndMed : 1.00;

                                        if(nrQtdUndMed > 1.00) {
                                            vlrUnitarioMedia = vlrBrutoTotal / nrQtdUndMed;
                                        } else {
                                            vlrUnitarioMedia = vlrBrutoTotal;
                                        }
                                    }

                                    CRUDPedidos.produtoPedidos.add(new ProdutoPedido(item.getProduto(),
                                            FormatUtils.doubleToString(vlrUnitarioMedia, 4),
                                            Double.valueOf(vlrUnitarioMedia),
                                            FormatUtils.doubleToString(item.getQtdAtual(),3),
                                            FormatUtils.doubleToString(item.getVlrTotalAtual(),4),
                                            item.getCodProduto(),
                                            item.getCodProdutoClas(),
                                            FormatUtils.doubleToString(0.0, 2),
                                            CRUDPedidos.produtoPedidos.size() + 1,
                                            item.getUnidadeMedida(),
                                            FormatUtils.doubleToString(variacaoDesconto, 2),
                                            FormatUtils.doubleToString( 0.0, 2),
                                            FormatUtils.doubleToString(item.getVlrTotalAtual(),4),
                                            item.getCodGrupoNivel1(),
                                            item.getCodGrupoNivel2(),
                                            item.getCodGrupoNivel3(),
                                            item.getMarca() == null ? "" : item.getMarca(),
                                            item.getGrupoFiscal(),
                                            "N",
                                            "N",
                                            item.getDescUnidadeMedida() == null ? "" : item.getDescUnidadeMedida(),
                                            nrQtdUndMed,
                                            nrQtdUndMed,
                                            FormatUtils.doubleToString(vlrUnitarioMediaBruto,4),
                                            FormatUtils.doubleToString( 0.0, 4),
                                            reusableMethods.calculaFlex(item.getCodProduto(), item.getCodProdutoClas(),
                                                    item.getVlrAtual(), item.getQtdAtual(), reusableMethods.formataPreco(item.getPreco())),
                                            FormatUtils.doubleToString(0.0, 4),
                                            item.getCodUnidadeMedida(),
                                            FormatUtils.doubleToString(isVariacaoDesconto ? vlrUnitarioMediaBruto * item.getQtdAtual() : valorTotal,4),
                                            FormatUtils.doubleToString(vlrUnitarioMedia, 4),
                                            FormatUtils.doubleToString(vlrUnitarioMedia, 4),
                                            FormatUtils.doubleToString(vlrUnitarioMedia, 4)
                                    ));

                                    CRUDPedidos.setProdutoTributacao(item.getCodProduto(), item.getCodProdutoClas(), item.getUnidadeMedida(), valorTotal, 0.0);
                                }

                            }

                        CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(context, CRUDPedidos.produtoPedidos, context));

                        if(!producrIsAdded)
                            finish();

                    } catch (Exception ex) {
                        Toast.makeText(getBaseContext(), "Não foi possível adicionar os Itens: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });


        } catch(Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
}
