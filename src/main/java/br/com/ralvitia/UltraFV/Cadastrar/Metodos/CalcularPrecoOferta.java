package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.PrecoOferta;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;
import br.com.ralvitia.UltraFV.newdao.ICall;
import br.com.ralvitia.UltraFV.newdao.PrecoOfertaDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalcularPrecoOferta {

    public Context context;
    public Activity activity;

    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");

    public CalcularPrecoOferta(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Preço unitário do produto na unidade de medida informada.
     * Sem oferta vigente retorna o próprio precoTabela (os chamadores comparam com ele; "-1" volta -1).
     * Com precoTabela "-1" a base do percentual de oferta é o precoItem.
     * O parâmetro tipo identifica a tela chamadora e não altera o cálculo.
     */
    public double calcularPrecoEmOferta(int codProduto, int codProdutoClas, String quantidade, int codFilial, int prazoMedio,
                                        String precoTabela, int tipo, int codUnidadeMedida, String precoItem) {
        double valorTabela = valor(precoTabela);
        double base = (precoTabela != null && precoTabela.trim().equals("-1")) ? valor(precoItem) : valorTabela;

        Double menorPreco = null;
        for (String[] oferta : buscaOfertas(codProduto, codProdutoClas, quantidade, codFilial, prazoMedio)) {
            double precoOferta = valor(oferta[0]);
            double preco;
            if (precoOferta > 0) {
                // Preço da oferta é por unidade do produto: converte para a unidade de medida
                preco = precoUnidadeMedida(precoOferta, codUnidadeMedida);
            } else if (oferta[1] != null && !oferta[1].trim().equals("")) {
                // Sem preço fixo: percentual de redução sobre o preço base (já na unidade de medida)
                preco = base - (base * Math.abs(valor(oferta[1])) / 100);
            } else {
                continue;
            }
            if (menorPreco == null || preco < menorPreco) {
                menorPreco = preco;
            }
        }

        return menorPreco == null ? valorTabela : menorPreco;
    }

    public boolean isProdutoEmOferta(int codProduto, int codProdutoClas, String quantidade, int codFilial, int prazoMedio, int codUnidadeMedida) {
        return !buscaOfertas(codProduto, codProdutoClas, quantidade, codFilial, prazoMedio).isEmpty();
    }

    /**
     * Ofertas (PRECO, VARIACAO) vigentes hoje para o produto, filial, tabela de preço, prazo médio e quantidade.
     * Mesmo critério da coluna IDN_OFERTA de ProdutosPocketDAO, com filial, prazo médio e quantidade mínima/limite.
     */
    private List<String[]> buscaOfertas(int codProduto, int codProdutoClas, String quantidade, int codFilial, int prazoMedio) {
        final List<String[]> ofertas = new ArrayList<>();
        String hoje = datePraMed.format(new Date());
        double qtd = valor(quantidade);

        String sql = "SELECT PO.PRECO, PO.VARIACAO FROM PRECO_OFERTA PO \n" +
                "WHERE PO.CODPRODUTO = " + codProduto + " \n" +
                "AND ((PO.CODPRODUTOCLAS = " + codProdutoClas + ") OR (PO.CODPRODUTOCLAS = 0) OR (PO.CODPRODUTOCLAS IS NULL)) \n" +
                "AND (PO.CODFILIAL = " + codFilial + ") \n" +
                "AND (PO.DATAINICIO <= '" + hoje + "') \n" +
                "AND ((PO.DATAFINAL >= '" + hoje + "') OR (PO.DATAFINAL IS NULL) OR (PO.DATAFINAL = '')) \n" +
                "AND ((PO.TABELA_PRECO = " + VariavelPedidos.codigoTabela + ") OR (PO.TABELA_PRECO = 0) OR (PO.TABELA_PRECO IS NULL)) \n" +
                "AND ((PO.PRAZOMEDIO IS NULL) OR (PO.PRAZOMEDIO = 0) OR (" + prazoMedio + " <= PO.PRAZOMEDIO)) \n" +
                "AND ((PO.QTDMINIMA IS NULL) OR (PO.QTDMINIMA = 0) OR (PO.QTDMINIMA <= " + qtd + ")) \n" +
                "AND ((PO.QTDLIMITE IS NULL) OR (PO.QTDLIMITE = 0) OR (PO.QTDLIMITE >= " + qtd + "))";

        try {
            // As linhas são lidas direto do cursor; o modelo PrecoOferta só é usado na gravação
            new PrecoOfertaDAO(context).select(sql, new ICall<PrecoOferta>() {
                @Override
                public PrecoOferta bind(Cursor cursor) throws Exception {
                    ofertas.add(new String[]{cursor.getString(0), cursor.getString(1)});
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ofertas;
    }

    /**
     * Converte um preço por unidade do produto para a unidade de medida, como a coluna PRECO de
     * ProdutosPocketDAO: x UNIDADEMEDIDA.QUANTIDADE x UNIDADEMEDIDA.PRECO (índice), exceto com PRECO_UNMED_PADRAO = 'S'.
     */
    double precoUnidadeMedida(double preco, int codUnidadeMedida) {
        if (codUnidadeMedida <= 0) {
            return preco;
        }
        if (new ParametrosDAO(context, activity).getValorParametro("PRECO_UNMED_PADRAO").equals("S")) {
            return preco;
        }
        UnidadeMedida unidadeMedida = new UnidadeMedidaDAO(context, activity).getUnidadeMedida(codUnidadeMedida);
        if (unidadeMedida == null) {
            return preco;
        }
        double quantidadeUnidade = unidadeMedida.getQuantidade() > 0 ? unidadeMedida.getQuantidade() : 1;
        double indice = valor(unidadeMedida.getPreco()) > 0 ? valor(unidadeMedida.getPreco()) : 1;
        return preco * quantidadeUnidade * indice;
    }

    // Aceita "1", "1,000", "1.0" (vírgula como separador decimal, como ReusableMethods.formataPreco)
    static double valor(String valor) {
        try {
            return ReusableMethods.formataPrecoDouble(valor == null ? null : valor.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
