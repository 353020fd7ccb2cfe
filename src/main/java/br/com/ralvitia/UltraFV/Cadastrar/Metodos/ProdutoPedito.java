/*
 * Decides whether a seller may sell a product at a branch. It uses the seller grouping parameters
 * loaded by ParamAgrupVendedorDAO and, only when they restrict sales to certain products or
 * groups, the product's three group levels read from PRODUTOS_POCKET. verificaProdutoPedito
 * filters the parameters by seller, branch and start date and refuses at the first one that blocks
 * the product. The parameters left that name a group or a product act as a list of allowed items.
 * Dates are compared as fixed-width year-month-day strings, so the time of day plays no part.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.DAO.ParamAgrupVendedorDAO;
import br.com.ralvitia.UltraFV.model.ParametroAgrupamentoVendedor;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.newdao.ICall;
import br.com.ralvitia.UltraFV.newdao.ProdutoDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProdutoPedito {

    public Context context;
    public Activity activity;

    /**
     * Fixed-width digits for year, month and day make String.compareTo order the values the way
     * the calendar does, and the format drops the time of day.
     */
    DateFormat dataComparacao = new SimpleDateFormat("yyyyMMdd");

    public ProdutoPedito(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Verifica se o produto está liberado para venda pelo vendedor (PARAM_AGRUP_VENDEDOR):
     * - bloqueado quando há parâmetro vigente com CODPRODUTO_BLOQUEADO = produto;
     * - quando o vendedor tem agrupamentos/produtos liberados, o produto precisa estar em um deles;
     * - sem parâmetros para o vendedor, o produto está liberado.
     */
    public boolean verificaProdutoPedito(int codFilial, int codVendedor, int codProduto) {
        ParamAgrupVendedorDAO paramAgrupVendedorDAO = new ParamAgrupVendedorDAO(context, activity);
        // Fills the DAO's parametroAgrupamentoVendedors list, which the loop below reads, so this
        // call has to come first.
        paramAgrupVendedorDAO.selecionaTabelaParametrosAgrupamentoVendedor();

        String hoje = dataComparacao.format(new Date());
        List<ParametroAgrupamentoVendedor> liberados = new ArrayList<>();

        for (ParametroAgrupamentoVendedor parametro : paramAgrupVendedorDAO.parametroAgrupamentoVendedors) {
            if (parametro.getVendedor() != codVendedor) {
                continue;
            }
            // A branch code of 0 applies to every branch; any other code must equal the requested
            // branch.
            if (parametro.getCodFilial() != 0 && parametro.getCodFilial() != codFilial) {
                continue;
            }
            // DATAVIGENCIA: início da vigência do parâmetro (vazio = vigente)
            Date vigencia = DateUtil.StringToDate(parametro.getDataVigencia());
            // A parameter whose start date is after today is ignored. A null date means the
            // parameter is in force.
            if (vigencia != null && dataComparacao.format(vigencia).compareTo(hoje) > 0) {
                continue;
            }

            // A block returns at once, even if another parameter would allow the product.
            if (parametro.getCodProdutoBloqueado() != 0 && parametro.getCodProdutoBloqueado() == codProduto) {
                return false;
            }
            if (parametro.getAgrupamento() != 0 || parametro.getCodProduto() != 0) {
                liberados.add(parametro);
            }
        }

        // With no allow entries left for this seller, the product is free to sell.
        if (liberados.isEmpty()) {
            return true;
        }

        // The group lookup runs once, after the filtering. When it returns null, only entries that
        // name the product directly can allow it.
        ProdutoPocket produto = buscaGruposProduto(codProduto);
        for (ParametroAgrupamentoVendedor parametro : liberados) {
            if (parametro.getCodProduto() != 0 && parametro.getCodProduto() == codProduto) {
                return true;
            }
            // Códigos de agrupamento são únicos entre os níveis (AGRUPAMENTOS.CODGRUPO é a chave)
            if (parametro.getAgrupamento() != 0 && produto != null
                    && (parametro.getAgrupamento() == produto.getCodGrupoNivel1()
                    || parametro.getAgrupamento() == produto.getCodGrupoNivel2()
                    || parametro.getAgrupamento() == produto.getCodGrupoNivel3())) {
                return true;
            }
        }
        // There are allow entries, but neither the product nor any of its groups matched one.
        return false;
    }

    /**
     * Builds a ProdutoPocket with only the three group levels filled. Any exception is printed and
     * turned into null.
     */
    private ProdutoPocket buscaGruposProduto(int codProduto) {
        try {
            return new ProdutoDAO(context).selectOne(
                    "SELECT CODGRUPO_NIVEL1, CODGRUPO_NIVEL2, CODGRUPO_NIVEL3 FROM PRODUTOS_POCKET WHERE CODPRODUTO = " + codProduto + " LIMIT 1",
                    new ICall<ProdutoPocket>() {
                        @Override
                        public ProdutoPocket bind(Cursor cursor) throws Exception {
                            ProdutoPocket produtoPocket = new ProdutoPocket();
                            produtoPocket.setCodGrupoNivel1(cursor.getInt(0));
                            produtoPocket.setCodGrupoNivel2(cursor.getInt(1));
                            produtoPocket.setCodGrupoNivel3(cursor.getInt(2));
                            return produtoPocket;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
