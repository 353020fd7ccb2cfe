/*
 * Keeps a running IPI and ST tax calculation for the products of an order. Callers add or remove
 * products and set the operation and the partner. Each of these calls reruns processa once
 * parametrosInicializados holds, and processa calls atualiza for every product. atualiza finds the
 * tax classifications, builds ICMS, ST and IPI values, and stores them per product key in totaisST
 * and totaisIPI. It drops the key when no classification or taxation is found. The total getters
 * only sum those two maps, so they stay at zero until the operation, the partner and at least one
 * product are set.
 */
package br.com.ralvitia.UltraFV.services.tributacoes;

import android.content.Context;

import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.model.Filial;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.tributacoes.ClassificacaoTributaria;
import br.com.ralvitia.UltraFV.model.tributacoes.Estado;
import br.com.ralvitia.UltraFV.model.tributacoes.GrupoFiscalFornecedor;
import br.com.ralvitia.UltraFV.model.tributacoes.ICMS;
import br.com.ralvitia.UltraFV.model.tributacoes.IPI;
import br.com.ralvitia.UltraFV.model.tributacoes.Params;
import br.com.ralvitia.UltraFV.model.tributacoes.ProdutoTributado;
import br.com.ralvitia.UltraFV.model.tributacoes.ST;
import br.com.ralvitia.UltraFV.model.tributacoes.Tributacao;
import br.com.ralvitia.UltraFV.newdao.FilialDAO;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.ClassificacaoTributariaDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.GrupoFiscalFornecedorDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TipoCredencialDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TributacaoDAO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CalculoTributacoesService {

    /**
     * Per-product results, keyed like produtosTributados, each replaced whenever atualiza succeeds
     * for that product.
     */
    private HashMap<String, IPI> totaisIPI = new HashMap<>();
    private HashMap<String, ST> totaisST = new HashMap<>();
    private Set<ProdutoPedido> produtosPedido = new HashSet<>();
    private Double totalIPI = 0.00;
    private Double totalST = 0.00;
    /**
     * Shared across the whole processa loop. A failed product sets it, and the next successful
     * product clears it again.
     */
    private Boolean tributacaoNaoEncontrada = false;

    /**
     * The product list that drives every recalculation. Putting an existing key replaces the
     * entry, so adding the same product again updates its total and discount instead of
     * duplicating it.
     */
    private HashMap<String, ProdutoTributado> produtosTributados = new HashMap<>();

    private ClassificacaoTributariaDAO classificacaoTributariaDAO;
    private TributacaoDAO tributacaoDAO;
    private ParametrosDAO parametrosDAO;
    private ParceiroDAO parceiroDAO;
    private FilialDAO filialDAO;
    private TipoCredencialDAO tipoCredencialDAO;
    private ProdutosPocketDAO produtosPocketDAO;
    private GrupoFiscalFornecedorDAO grupoFiscalFornecedorDAO;

    /**
     * Stays null until setOperacao, and parceiro stays null until setParceiro. Both block
     * processing until they are set, while filial and consideraDescontoIPI are loaded in the
     * constructor.
     */
    private Integer operacao;
    private Parceiro parceiro;
    private Filial filial;
    private Boolean consideraDescontoIPI;

    private ST st;
    private IPI ipi;

    /**
     * Creates all DAOs and loads the branch and the discount flag once. The flag is true only when
     * the IPI_CONSIDERA_DESCONTO parameter equals "S".
     */
    public CalculoTributacoesService(Context context) {
        classificacaoTributariaDAO = new ClassificacaoTributariaDAO(context);
        tributacaoDAO = new TributacaoDAO(context);
        parametrosDAO = new ParametrosDAO(context);
        parceiroDAO = new ParceiroDAO(context);
        filialDAO = new FilialDAO(context);
        tipoCredencialDAO = new TipoCredencialDAO(context);
        produtosPocketDAO = new ProdutosPocketDAO(context);
        grupoFiscalFornecedorDAO = new GrupoFiscalFornecedorDAO(context);

        filial = filialDAO.getFilial();
        consideraDescontoIPI = parametrosDAO.getValorParametro("IPI_CONSIDERA_DESCONTO").equals("S") ? true : false;
    }

    /**
     * The first lookup uses the branch UF as origin and the partner UF as destination. The second
     * lookup changes only the origin UF. ICMS for the origin comes from the first classification,
     * while ICMS for the destination, ST and IPI come from the second.
     */
    public void atualiza(ProdutoTributado produtoTributado, Iterator iterator) {
        ProdutoPocket produtoPocket = produtoTributado.getProdutoPocket();
        GrupoFiscalFornecedor grupoFiscalFornecedor = grupoFiscalFornecedorDAO.getGrupoFiscalFornecedor(parceiro.getParceiro(), produtoPocket.getCodProduto(), produtoPocket.getCodProdutoClass());

        int codigoGrupoFiscal = getGrupoFiscal(produtoPocket, grupoFiscalFornecedor);
        Boolean pessoaFisica = parceiro.getPessoaFj().equals("F");
        ClassificacaoTributaria ct, ctRemetente;
        Tributacao tributacao, tributacaoRemetente;
        // The state registration is passed only for partners whose type is "F". Every other
        // partner is looked up with null.
        String ieParceiro = pessoaFisica ? parceiro.getIe() : null;
        ct = classificacaoTributariaDAO.getCt(codigoGrupoFiscal, operacao, filial.getUf(), parceiro.getUf(), parceiro.getPessoaFj(), parceiro.getRegimeEstadual(), produtoPocket.getTipoCredencial(), ieParceiro);

        if (ct != null) {
            tributacao = tributacaoDAO.getTributacao(ct.getTributacao());
            Boolean simplesEstadual = filial.isSimplesEstadual();
            // If the branch is simples estadual, the sender lookup uses the partner's UF as both
            // origin and destination. Otherwise it uses the branch's UF as origin.
            String ufRemetente = simplesEstadual ? parceiro.getUf() : filial.getUf();
            ctRemetente = classificacaoTributariaDAO.getCt(codigoGrupoFiscal, operacao, ufRemetente, parceiro.getUf(), parceiro.getPessoaFj(), parceiro.getRegimeEstadual(), produtoPocket.getTipoCredencial(), ieParceiro);
            Params params = new Params(simplesEstadual, consideraDescontoIPI, produtoTributado.getTotal(), produtoTributado.getDesconto(), ct, tributacao);
            ICMS icmsOrigem = new ICMS(Estado.ORIGEM, params);
            tributacaoRemetente = (ctRemetente != null && ctRemetente.getTributacao() != null) ? tributacaoDAO.getTributacao(ctRemetente.getTributacao()) : null;
            if (tributacaoRemetente != null) {
                params = new Params(simplesEstadual, consideraDescontoIPI, produtoTributado.getTotal(), produtoTributado.getDesconto(), ctRemetente, tributacaoRemetente);
                ICMS icmsDestino = new ICMS(Estado.DESTINO, params);
                st = new ST(icmsOrigem, icmsDestino, params);
                // IPI is taken from the sender-classification Params, not from the first one.
                ipi = params.getIpi();

                totaisST.put(produtoPocket.getKey(), st);
                totaisIPI.put(produtoPocket.getKey(), ipi);

                if (tributacaoNaoEncontrada) {
                    tributacaoNaoEncontrada = false;
                }

            } else {
                tributacaoNaoEncontrada = true;
            }
        } else {
            tributacaoNaoEncontrada = true;
        }

        // On failure, entries left by an earlier run are removed so that the totals exclude this
        // product.
        if (tributacaoNaoEncontrada) {
            totaisIPI.remove(produtoTributado.getProdutoPocket().getKey());
            totaisST.remove(produtoTributado.getProdutoPocket().getKey());
        }

    }

    public void setOperacao(Integer operacao) {
        this.operacao = operacao;
        if (parametrosInicializados()) {
            processa();
        }
    }

    /**
     * Reuses the ProdutoPocket already in the list for the same key, which avoids a database
     * lookup. A new ProdutoTributado still replaces the old one.
     */
    public void adicionaProduto(int codigoProduto, int classe, String undMedida, Double totalProduto, Double descontoProduto) {
        ProdutoPocket produtoPocket = getProduto(codigoProduto, classe, undMedida);
        ProdutoTributado produtoTributado = new ProdutoTributado(produtoPocket, totalProduto, descontoProduto);
        produtosTributados.put(produtoPocket.getKey(), produtoTributado);
        if (parametrosInicializados()) {
            processa();
        }
    }

    public void removeProduto(int codigoProduto, int classe, String undMedida) {
        if (produtosTributados.isEmpty()) {
            return;
        }
        // removeProduto, getST and getIPI build keys as code_class_unit. They match entries only
        // if ProdutoPocket.getKey produces that same form. The totals are cleared here directly
        // because processa recomputes only the products that remain.
        produtosTributados.remove(codigoProduto + "_" + classe + "_" + undMedida);
        totaisST.remove(codigoProduto + "_" + classe + "_" + undMedida);
        totaisIPI.remove(codigoProduto + "_" + classe + "_" + undMedida);
        if (parametrosInicializados()) {
            processa();
        }
    }

    /**
     * Recomputes every product from scratch, running the DAO lookups for each one on every call.
     */
    private void processa() {
        Iterator<Map.Entry<String, ProdutoTributado>> iterator = produtosTributados.entrySet().iterator();
        while (iterator.hasNext()) {
            atualiza(iterator.next().getValue(), iterator);
        }

    }

    /**
     * Reloads the partner only when the code differs from the current one. The list is reprocessed
     * either way.
     */
    public void setParceiro(int codigoParceiro) {
        if (parceiro == null || !(codigoParceiro == parceiro.getParceiro())) {
            this.parceiro = parceiroDAO.getDadosParceiroForTributacoes(codigoParceiro);
        }
        if (parametrosInicializados()) {
            processa();
        }
    }

    /**
     * The fiscal group is chosen in priority order: the supplier-product record, then the
     * partner's group if it is above zero, then the product's own group. For example, with no
     * supplier record and a partner group of 0, the product's group is used.
     */
    public int getGrupoFiscal(ProdutoPocket produtoPocket, GrupoFiscalFornecedor grupoFiscalFornecedor) {
        if (grupoFiscalFornecedor != null) {
            return grupoFiscalFornecedor.getGrupoFiscal();
        } else if (parceiro.getGrupoFiscal() > 0) {
            return parceiro.getGrupoFiscal();
        } else {
            return produtoPocket.getGrupoFiscal();
        }
    }

    private ProdutoPocket getProduto(int codigoProduto, int classe, String uniadeMedida) {
        ProdutoPocket produtoPocket = null;
        if (!produtosTributados.isEmpty()) {
            for (Map.Entry<String, ProdutoTributado> produtoTributado : produtosTributados.entrySet()) {
                if (produtoTributado.getKey().equals(codigoProduto + "_" + classe + "_" + uniadeMedida)) {
                    produtoPocket = produtoTributado.getValue().getProdutoPocket();
                    break;
                }
            }
        }

        if (produtoPocket == null) {
            // The DAO looks the product up by code and class only, so the unit of measure is set
            // on the result afterwards.
            produtoPocket = produtosPocketDAO.getProdutoPocketForTributacoes(codigoProduto, classe);
            produtoPocket.setUndMedida(uniadeMedida);
        }
        return produtoPocket;
    }

    /**
     * Sums the per-product IPI values and returns 0.0 when the map is empty. getTotalST and
     * getTotalBaseST work the same way over the ST map.
     */
    public Double getTotalIPI() {
        Double totalIPI = 0.0;
        for (Map.Entry<String, IPI> ipi : totaisIPI.entrySet()) {
            totalIPI += ipi.getValue().getValor();
        }
        return totalIPI;
    }

    public Double getTotalST() {
        Double totalST = 0.0;
        for (Map.Entry<String, ST> st : totaisST.entrySet()) {
            totalST += st.getValue().getValor();
        }
        return totalST;
    }

    public Double getTotalBaseST() {
        Double totalBaseST = 0.0;
        for (Map.Entry<String, ST> st : totaisST.entrySet()) {
            totalBaseST += st.getValue().getValorBase();
        }
        return totalBaseST;
    }

    /**
     * Returns null for a product that is not in the list or whose tax lookup failed.
     */
    public ST getST(int codigoProduto, int classe, String uniadeMedida) {
        return totaisST.get(codigoProduto + "_" + classe + "_" + uniadeMedida);
    }

    public IPI getIPI(int codigoProduto, int classe, String uniadeMedida) {
        return totaisIPI.get(codigoProduto + "_" + classe + "_" + uniadeMedida);
    }

    /**
     * An empty product list also counts as not initialized, so the setters skip processa until a
     * product is added.
     */
    public Boolean parametrosInicializados() {
        return operacao != null && parceiro != null && filial != null && consideraDescontoIPI != null && produtosTributados.size() > 0;
    }

    public Boolean listaProdutosTributadosVazia() {
        return produtosTributados.size() == 0;
    }
}
