/*
 * Computes a product's price from the PRECOS_VARIACAO rows that apply to an order.
 * calcularVariacaoPrecoProduto builds one SQL query in which each filter column matches either the
 * given value or a wildcard written by qualquer, reads the rows through buscaVariacoes, then
 * checks validity dates in Java and keeps the lowest resulting price. Fixed prices are converted
 * to the unit of measure through CalcularPrecoOferta.precoUnidadeMedida, and percentage rows apply
 * to the price passed in. When no row qualifies, the input price is returned unchanged.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.model.PrecoVariacao;
import br.com.ralvitia.UltraFV.newdao.ICall;
import br.com.ralvitia.UltraFV.newdao.PrecoVariacaoDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalcularVariacao {

    public Context context;
    public Activity activity;

    DateFormat dataComparacao = new SimpleDateFormat("yyyyMMdd");

    /**
     * Leaves activity null; that null reaches CalcularPrecoOferta below and, through it, the
     * parameter and unit-of-measure DAOs.
     */
    public CalcularVariacao(Context context) {
        this.context = context;
    }

    public CalcularVariacao(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Menor preço entre as variações (PRECOS_VARIACAO) que se aplicam ao produto, ao pedido e ao parceiro.
     * Em cada coluna da variação, 0, NULL ou '' vale para qualquer valor.
     * Preço da variação = PRECO (convertido para a unidade de medida) ou preco x (1 + PER_VARIACAO / 100).
     * Sem variação retorna o próprio preco. A data pode vir como dd/MM/yyyy ou yyyy-MM-dd.
     */
    public double calcularVariacaoPrecoProduto(int codProduto, int codProdutoClas, int codGrupoNivel1, int codGrupoNivel2,
                                               int codGrupoNivel3, int codTabela, int codTipoParceiro, int codForma,
                                               int codCondRec, int prazoMedio, String data, String marca, int grupoFiscal,
                                               String preco, int codParceiro, int codUnidadeMedida, int codCidade) {
        // CalcularPrecoOferta.valor reads comma or dot decimals and turns null or unparseable text
        // into 0.
        double valorPreco = CalcularPrecoOferta.valor(preco);

        // A missing or unparseable date falls back to today; yyyyMMdd strings have fixed width, so
        // comparing them as text orders them by date.
        Date dataPreco = DateUtil.StringToDate(data);
        String dataReferencia = dataComparacao.format(dataPreco != null ? dataPreco : new Date());

        // With no configuration loaded, filial is 0, which only matches rows whose FILIAL is a
        // wildcard.
        int filial = VariavelConfiguracao.configuracaoValoresPOJO.isEmpty() ? 0 : VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial();

        // Numbers are concatenated directly; only MARCA is quoted, with its single quotes doubled.
        // CODGRUPO matches any of the three group levels, and PRAZO_MEDIO applies when the order's
        // average term is at most the row's.
        String sql = "SELECT VARIACAO, TABELA, CODGRUPO, PRODUTO, PRODUTO_CLAS, PER_VARIACAO, PRECO, DTA_VIGENCIA_INI, DTA_VIGENCIA_FIN, " +
                "OPERADOR, DTA_ALTER, DSC_VARIACAO, MARCA, TIPO_PARCEIRO, PRAZO_MEDIO, FORMA, GRUPO_FISCAL, CODCONDREC, " +
                "DATA_CRIACAO_ALTERACAO, PARCEIRO, FILIAL, CODCIDADE \n" +
                "FROM PRECOS_VARIACAO \n" +
                "WHERE " + qualquer("PRODUTO") + " OR PRODUTO = " + codProduto + ") \n" +
                "AND " + qualquer("PRODUTO_CLAS") + " OR PRODUTO_CLAS = " + codProdutoClas + ") \n" +
                "AND " + qualquer("CODGRUPO") + " OR CODGRUPO IN (" + codGrupoNivel1 + ", " + codGrupoNivel2 + ", " + codGrupoNivel3 + ")) \n" +
                "AND " + qualquer("TABELA") + " OR TABELA = " + codTabela + ") \n" +
                "AND " + qualquer("TIPO_PARCEIRO") + " OR TIPO_PARCEIRO = " + codTipoParceiro + ") \n" +
                "AND " + qualquer("FORMA") + " OR FORMA = " + codForma + ") \n" +
                "AND " + qualquer("CODCONDREC") + " OR CODCONDREC = " + codCondRec + ") \n" +
                "AND " + qualquer("PRAZO_MEDIO") + " OR " + prazoMedio + " <= PRAZO_MEDIO) \n" +
                "AND " + qualquer("MARCA") + " OR MARCA = '" + (marca == null ? "" : marca.replace("'", "''")) + "') \n" +
                "AND " + qualquer("GRUPO_FISCAL") + " OR GRUPO_FISCAL = " + grupoFiscal + ") \n" +
                "AND " + qualquer("PARCEIRO") + " OR PARCEIRO = " + codParceiro + ") \n" +
                "AND " + qualquer("CODCIDADE") + " OR CODCIDADE = " + codCidade + ") \n" +
                "AND " + qualquer("FILIAL") + " OR FILIAL = " + filial + ")";

        CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
        Double menorPreco = null;

        for (PrecoVariacao variacao : buscaVariacoes(sql)) {
            // Vigência: DTA_VIGENCIA_INI <= data <= DTA_VIGENCIA_FIN (vazio = sem limite)
            Date inicio = DateUtil.StringToDate(variacao.getDtaVigenciaIni());
            Date fim = DateUtil.StringToDate(variacao.getDtaVigenciaFim());
            // Both bounds are inclusive: a row is skipped only when it starts after the reference
            // date or ended before it. An unparseable bound counts as no limit.
            if (inicio != null && dataComparacao.format(inicio).compareTo(dataReferencia) > 0) {
                continue;
            }
            if (fim != null && dataComparacao.format(fim).compareTo(dataReferencia) < 0) {
                continue;
            }

            double precoVariacao;
            double precoFixo = CalcularPrecoOferta.valor(variacao.getPreco());
            // A positive fixed PRECO takes precedence over PER_VARIACAO on the same row.
            if (precoFixo > 0) {
                precoVariacao = calcularPrecoOferta.precoUnidadeMedida(precoFixo, codUnidadeMedida);
            } else if (variacao.getPreVariacao() != null && !variacao.getPreVariacao().trim().equals("")) {
                // The sign is kept, so a negative percentage lowers the price: preco "10,00" with
                // PER_VARIACAO "-5" gives 10 × 0.95 = 9.5, while "+5" gives 10.5.
                precoVariacao = valorPreco * (1 + CalcularPrecoOferta.valor(variacao.getPreVariacao()) / 100);
            } else {
                // Rows with neither a fixed price nor a percentage don't take part.
                continue;
            }

            // The minimum is taken only among variations, so if every applicable row raises the
            // price, the result is above the input price.
            if (menorPreco == null || precoVariacao < menorPreco) {
                menorPreco = precoVariacao;
            }
        }

        return menorPreco == null ? valorPreco : menorPreco;
    }

    // Início da condição "coluna vale para qualquer valor"; o chamador completa com a comparação e o ")"
    private String qualquer(String coluna) {
        // Returns "(COL IS NULL OR COL = '' OR COL = 0" with the parenthesis left open, e.g.
        // qualquer("TABELA") + " OR TABELA = 3)" closes as "(TABELA IS NULL OR TABELA = '' OR
        // TABELA = 0 OR TABELA = 3)".
        return "(" + coluna + " IS NULL OR " + coluna + " = '' OR " + coluna + " = 0";
    }

    private List<PrecoVariacao> buscaVariacoes(String sql) {
        List<PrecoVariacao> variacoes = new ArrayList<>();
        // If the query throws, the list stays empty and the caller falls back to the input price.
        try {
            variacoes = new PrecoVariacaoDAO(context).select(sql, new ICall<PrecoVariacao>() {
                @Override
                public PrecoVariacao bind(Cursor cursor) throws Exception {
                    // The indices 0 to 21 follow the column order of the SELECT above, so changing
                    // either one requires changing the other.
                    return new PrecoVariacao(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.getInt(13),
                            cursor.getInt(14),
                            cursor.getInt(15),
                            cursor.getInt(16),
                            cursor.getInt(17),
                            cursor.getString(18),
                            cursor.getInt(19),
                            cursor.getInt(20),
                            cursor.getInt(21));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return variacoes;
    }
}
