/*
 * Holds one product line of a sales order and keeps most money and quantity values as text. That
 * text is parsed with ReusableMethods.formataPrecoDouble and written back with
 * FormatUtils.doubleToString. Each constructor that takes arguments copies them into fields, then
 * fills any blank derived values by calling verificarQtdePedido, verificarValorBruto and
 * verificarPrecoVenda in that fixed order, because the unit sale price divides valorInformado by
 * qtdPedido. refreshPrice reruns the same chain when a new price arrives. The static flag
 * VariavelMenuGestaoFV.duplicarPedido, shared with the rest of the app, turns on a correction that
 * rewrites an entered value equal to the line total as a unit price.
 */
package br.com.ralvitia.UltraFV.model;

import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.model.tributacoes.IPI;
import br.com.ralvitia.UltraFV.model.tributacoes.ST;
import br.com.ralvitia.UltraFV.util.FormatUtils;

/**
 * Fields are public and also have accessors. Writing a field or calling a setter never runs the
 * derivation methods, so qtdPedido, valorBruto and precoVenda keep their values until refreshPrice
 * or a verificar method runs again. Equality and hashing use only codProduto, codClassificacao and
 * codUnidadeMedida.
 */
public class ProdutoPedido {

        public String produto;
        /**
         * preco is stored apart from precoVenda; none of the derivation methods in this class read
         * it.
         */
        public String preco;
        /**
         * precoBase is a primitive double, while most constructors accept a boxed Double, so
         * passing null there throws NullPointerException on unboxing.
         */
        public double precoBase;
        public String quantidade;
        /**
         * total is compared with valorInformado by valorInformadoPrecoVendaIncorretos, so its
         * value decides whether the duplicated-order correction fires.
         */
        public String total;
        /**
         * codProduto is one of the three codes that decide equals and hashCode.
         */
        public int codProduto;
        public int codClassificacao;
        public String credito;
        public int sequencia;
        public String unidadeMedida;
        public String valorDesconto;
        public String percentualDesconto;
        public String valorDescontado;
        public int codGrupoNivel1;
        public int codGrupoNivel2;
        public int codGrupoNivel3;
        public String dscMarca;
        public int grupoFiscal;
        /**
         * novo is taken from the argument in most constructors, but the constructor without a novo
         * parameter always sets it to true.
         */
        public boolean novo;
        public String idPrecoOferta;
        public String idnFoto;

        public String descricaoUnidadeMedida;
        /**
         * Multiplier applied to quantidade to get qtdPedido. A value of 0 or less is replaced by 1
         * during that derivation, and getQtdUnidadeMedida reports exactly 0 as 1.
         */
        public double qtdUnidadeMedida;
        public double qtdUnidadeMedidaFinal;

        /**
         * valorInformado is the source for both valorBruto and precoVenda, and verificarPrecoVenda
         * may overwrite it with the unit price when the duplicated-order condition holds.
         */
        public String valorInformado;
        public String custo;
        public String flex;
        public String peso;
        /**
         * Private, unlike most fields, but it is one of the three codes that decide equals and
         * hashCode.
         */
        private int codUnidadeMedida;
        public String pesoRepesagem;
        public String valorRepesagem;
        public String pesoEmbalagem;
        /**
         * These three values are derived whenever they are null or empty. qtdPedido is quantidade
         * times the multiplier (4 decimals), valorBruto is valorInformado (3 decimals), and
         * precoVenda is valorInformado divided by qtdPedido (4 decimals).
         */
        public String qtdPedido;
        public String valorBruto;
        public String precoVenda;

        /**
         * valorIPI and valorST are set by no constructor, so they stay 0.0 until their setters are
         * called.
         */
        private double valorIPI;
        private double valorST;

        /**
         * st and ipi are assigned only by the constructor that takes them; every other constructor
         * leaves them null.
         */
        public ST st;
        public IPI ipi;
        /**
         * qtdClienteMediaVenda is filled only by the two constructors that take it and otherwise
         * stays 0.0.
         */
        private double qtdClienteMediaVenda;
        public String precoSistema;
        public String precoCalculado;


        /**
         * qtdPedido and precoVenda are not parameters here, so both are always derived. For
         * example, quantidade "3" with qtdUnidadeMedida 12 gives qtdPedido 36, and valorInformado
         * "120" then gives precoVenda 120 / 36 = 3.3333. The given valorBruto is replaced only
         * when null or empty.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String valorBruto, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            // Unboxes the Double argument, so a null precoBase throws here before any derivation
            // runs.
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.valorBruto = valorBruto;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            // This order is required. precoVenda divides by qtdPedido, so qtdPedido must be filled
            // first. valorBruto is taken from valorInformado before verificarPrecoVenda can
            // rewrite valorInformado in the duplicated-order case.
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Has no novo parameter and accepts valorBruto and precoVenda, which are kept when
         * non-empty. qtdPedido is never assigned here, so it is always derived.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String valorBruto, String precoVenda, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            // Every line built through this constructor is marked new, whatever the caller's data
            // says.
            this.novo = true;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.valorBruto = valorBruto;
            this.precoVenda = precoVenda;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Takes neither valorBruto nor precoVenda, so all three derived values come from
         * quantidade, qtdUnidadeMedida and valorInformado.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Derives values the same way as the previous constructor and also stores
         * qtdClienteMediaVenda.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, double qtdClienteMediaVenda, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.qtdClienteMediaVenda = qtdClienteMediaVenda;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Stores the ST and IPI objects as given. It does not compute valorST or valorIPI from
         * them, and those stay 0.0.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, ST st, IPI ipi, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.st = st;
            this.ipi = ipi;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Stores the reweighing weight and value unchanged; neither takes part in deriving
         * qtdPedido, valorBruto or precoVenda.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String pesoRepesagem, String valorRepesagem, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.pesoRepesagem = pesoRepesagem;
            this.valorRepesagem = valorRepesagem;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }


        /**
         * Matches the previous constructor and adds pesoEmbalagem, which is also only stored.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String pesoRepesagem, String valorRepesagem, String pesoEmbalagem, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.pesoRepesagem = pesoRepesagem;
            this.valorRepesagem = valorRepesagem;
            this.pesoEmbalagem = pesoEmbalagem;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * This constructor and the next are the only ones that accept qtdPedido. A non-empty
         * qtdPedido is kept as is and becomes the divisor for precoVenda, even if it differs from
         * quantidade times qtdUnidadeMedida.
         */
        public ProdutoPedido(String produto, String preco, Double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String pesoRepesagem, String valorRepesagem, String pesoEmbalagem, String qtdPedido, String valorBruto, String precoVenda, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.pesoRepesagem = pesoRepesagem;
            this.valorRepesagem = valorRepesagem;
            this.pesoEmbalagem = pesoEmbalagem;
            this.qtdPedido = qtdPedido;
            this.valorBruto = valorBruto;
            this.precoVenda = precoVenda;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

        /**
         * Takes precoBase as a primitive double, so it cannot receive null. Otherwise it matches
         * the previous constructor and also stores qtdClienteMediaVenda.
         */
        public ProdutoPedido(String produto, String preco, double precoBase, String quantidade, String total, int codProduto, int codClassificacao, String credito, int sequencia, String unidadeMedida, String valorDesconto, String percentualDesconto, String valorDescontado, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, String dscMarca, int grupoFiscal, boolean novo, String idPrecoOferta, String idnFoto, String descricaoUnidadeMedida, double qtdUnidadeMedida, double qtdUnidadeMedidaFinal, String valorInformado, String custo, String flex, String peso, int codUnidadeMedida, String pesoRepesagem, String valorRepesagem, String pesoEmbalagem, String qtdPedido, String valorBruto, String precoVenda, double qtdClienteMediaVenda, String precoSistema, String precoCalculado) {
            this.produto = produto;
            this.preco = preco;
            this.precoBase = precoBase;
            this.quantidade = quantidade;
            this.total = total;
            this.codProduto = codProduto;
            this.codClassificacao = codClassificacao;
            this.credito = credito;
            this.sequencia = sequencia;
            this.unidadeMedida = unidadeMedida;
            this.valorDesconto = valorDesconto;
            this.percentualDesconto = percentualDesconto;
            this.valorDescontado = valorDescontado;
            this.codGrupoNivel1 = codGrupoNivel1;
            this.codGrupoNivel2 = codGrupoNivel2;
            this.codGrupoNivel3 = codGrupoNivel3;
            this.dscMarca = dscMarca;
            this.grupoFiscal = grupoFiscal;
            this.novo = novo;
            this.idPrecoOferta = idPrecoOferta;
            this.idnFoto = idnFoto;
            this.descricaoUnidadeMedida = descricaoUnidadeMedida;
            this.qtdUnidadeMedida = qtdUnidadeMedida;
            this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
            this.valorInformado = valorInformado;
            this.custo = custo;
            this.flex = flex;
            this.peso = peso;
            this.codUnidadeMedida = codUnidadeMedida;
            this.pesoRepesagem = pesoRepesagem;
            this.valorRepesagem = valorRepesagem;
            this.pesoEmbalagem = pesoEmbalagem;
            this.qtdPedido = qtdPedido;
            this.valorBruto = valorBruto;
            this.precoVenda = precoVenda;
            this.qtdClienteMediaVenda = qtdClienteMediaVenda;
            this.precoSistema = precoSistema;
            this.precoCalculado = precoCalculado;
            verificarQtdePedido();
            verificarValorBruto();
            verificarPrecoVenda();
        }

    /**
     * Copies valorInformado into valorBruto with three decimals, but only when valorBruto is
     * missing. An existing value is left alone even if it no longer matches valorInformado.
     * Example: valorInformado "120" with valorBruto "" yields the three-decimal text of 120.0.
     */
    public void verificarValorBruto() {
        if (valorBruto == null || valorBruto.equals("")) {
            this.valorBruto = FormatUtils.doubleToString(ReusableMethods.formataPrecoDouble(valorInformado),3);
        }
    }

    /**
     * Multiplies quantidade by qtdUnidadeMedida, using 1 when the multiplier is zero or negative,
     * and writes the result with four decimals. Example: quantidade "2" with multiplier 6 gives
     * 12, and with multiplier 0 gives 2. It runs only when qtdPedido is null or empty, so later
     * changes to quantidade do not update it.
     */
    public void verificarQtdePedido() {
        if (qtdPedido == null || qtdPedido.equals("")) {
            this.qtdPedido =  FormatUtils.doubleToString(ReusableMethods.formataPrecoDouble(quantidade)*(qtdUnidadeMedida > 0 ? qtdUnidadeMedida : 1),4);
        }
    }

    /**
     * Sets the unit sale price, then applies the duplicated-order correction. The correction runs
     * even when precoVenda was supplied, and it sets both precoVenda and valorInformado to
     * valorInformado divided by qtdPedido. Example: with the flag on, total "50", valorInformado
     * "50", quantidade "5" and multiplier 1 give qtdPedido 5, so both become 10 with four
     * decimals. valorBruto, already derived from the old valorInformado, is not touched.
     */
    public void verificarPrecoVenda() {

        // Only a missing precoVenda is computed at this step; a supplied one is kept until the
        // correction below.
        if (precoVenda == null || precoVenda.equals("")) {
            // Divides by qtdPedido rather than quantidade, so the price is spread over quantidade
            // times the multiplier. Example: valorInformado 120, quantidade 3 and multiplier 12
            // give 3.3333, not 40.
            this.precoVenda = FormatUtils.doubleToString((ReusableMethods.formataPrecoDouble(valorInformado)/ReusableMethods.formataPrecoDouble(qtdPedido)),4);
        }

        // em pedido duplicado o valor informado pode vir com o total; recalcula o preço unitário
        if(valorInformadoPrecoVendaIncorretos())
            this.precoVenda = valorInformado = FormatUtils.doubleToString((ReusableMethods.formataPrecoDouble(valorInformado)/ReusableMethods.formataPrecoDouble(qtdPedido)),4);

    }

    /**
     * Returns true only when three conditions all hold: the global duplicarPedido flag is set,
     * valorInformado and total parse to the same double, and quantidade is above 1. When
     * quantidade is 1, unit price and total are equal anyway, so dividing would change nothing.
     * The result is a boxed Boolean built from a primitive expression, so it is never null.
     */
    public Boolean valorInformadoPrecoVendaIncorretos() {
        // Uses == on parsed doubles, so the values must match exactly; totals that differ only by
        // rounding do not trigger the correction.
        return VariavelMenuGestaoFV.duplicarPedido && ReusableMethods.formataPrecoDouble(valorInformado) == ReusableMethods.formataPrecoDouble(total) && ReusableMethods.formataPrecoDouble(quantidade) > 1.0;
    }

    /**
     * Replaces the entered price and clears valorBruto and precoVenda so that both are recomputed.
     * qtdPedido is not cleared, so the new precoVenda is the new value divided by the old
     * quantity. Example: qtdPedido "12" with refreshPrice("60") gives precoVenda 5 and valorBruto
     * 60. The duplicated-order correction can still rewrite valorInformado afterwards.
     */
    public void refreshPrice(String valorComercialVenda) {
        this.valorInformado = valorComercialVenda;
        // Without clearing these fields, the verificar methods would see them as filled and keep
        // the values from the old price.
        this.valorBruto = null;
        this.precoVenda = null;
        verificarQtdePedido();
        verificarValorBruto();
        verificarPrecoVenda();
    }

    public String getValorInformado() {
        return valorInformado;
    }

    public void setValorInformado(String valorInformado) {
        this.valorInformado = valorInformado;
    }

    public String getValorDescontado() {
        return valorDescontado;
    }

    public void setValorDescontado(String valorDescontado) {
        this.valorDescontado = valorDescontado;
    }

    /**
     * Writes the same field as setValorDescontado; there is no separate table-value field, so
     * whichever setter runs last decides the stored value.
     */
    public void setValorTabela(String valorTabela) {
        this.valorDescontado = valorTabela;
    }


    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public Double getPrecoBase() {
        return precoBase;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setPrecoBase(Double precoBase) {
        this.precoBase = precoBase;
    }

    public String getQuantidade() {
        return quantidade;
    }

    /**
     * Does not update qtdPedido or precoVenda. To rederive them, clear qtdPedido with setQtdPedido
     * and then call refreshPrice.
     */
    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getTotal() {
        return total;
    }

    /**
     * A new total changes whether the next verificarPrecoVenda applies the duplicated-order
     * correction.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodClassificacao() {
        return codClassificacao;
    }

    public void setCodClassificacao(int codClassificacao) {
        this.codClassificacao = codClassificacao;
    }

    public String getCredito() {
        return credito;
    }

    public void setCredito(String credito) {
        this.credito = credito;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(String valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(String percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public int getCodGrupoNivel1() {
        return codGrupoNivel1;
    }

    public void setCodGrupoNivel1(int codGrupoNivel1) {
        this.codGrupoNivel1 = codGrupoNivel1;
    }

    public int getCodGrupoNivel2() {
        return codGrupoNivel2;
    }

    public void setCodGrupoNivel2(int codGrupoNivel2) {
        this.codGrupoNivel2 = codGrupoNivel2;
    }

    public int getCodGrupoNivel3() {
        return codGrupoNivel3;
    }

    public void setCodGrupoNivel3(int codGrupoNivel3) {
        this.codGrupoNivel3 = codGrupoNivel3;
    }

    public String getDscMarca() {
        return dscMarca;
    }

    public void setDscMarca(String dscMarca) {
        this.dscMarca = dscMarca;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public void setGrupoFiscal(int grupoFiscal) {
        this.grupoFiscal = grupoFiscal;
    }

    public boolean getNovo() {
        return novo;
    }

    /**
     * Only stores the flag; nothing in this class reads novo.
     */
    public void setNovo(boolean novo) {
        this.novo = novo;
    }

    public String getIdPrecoOferta() {
        return idPrecoOferta;
    }

    public void setIdPrecoOferta(String idPrecoOferta) {
        this.idPrecoOferta = idPrecoOferta;
    }

    public String getIdnFoto() {
        return idnFoto;
    }

    public void setIdnFoto(String idnFoto) {
        this.idnFoto = idnFoto;
    }

    public String getDescricaoUnidadeMedida() {
        return descricaoUnidadeMedida;
    }

    public void setDescricaoUnidadeMedida(String descricaoUnidadeMedida) {
        this.descricaoUnidadeMedida = descricaoUnidadeMedida;
    }

    /**
     * Reports 1 only when the stored value is exactly 0. A negative value is returned as is,
     * whereas verificarQtdePedido uses 1 for any value not above 0.
     */
    public double getQtdUnidadeMedida() {
            return qtdUnidadeMedida == 0 ? 1 : qtdUnidadeMedida;
    }

    /**
     * Stores the raw value, including 0. The substitution of 1 happens only in the getter and in
     * verificarQtdePedido.
     */
    public void setQtdUnidadeMedida(double qtdUnidadeMedida) {
        this.qtdUnidadeMedida = qtdUnidadeMedida;
    }

    public double getQtdUnidadeMedidaFinal() {
        return qtdUnidadeMedidaFinal;
    }

    public void setQtdUnidadeMedidaFinal(double qtdUnidadeMedidaFinal) { this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal; }

    public String getCusto() {
        return custo;
    }

    public void setCusto(String custo) {
        this.custo = custo;
    }

    public String getFlex() {
        return flex;
    }

    public void setFlex(String flex) {
        this.flex = flex;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public int getCodUnidadeMedida() {
        return codUnidadeMedida;
    }

    /**
     * Changing this code changes equals and hashCode. An instance already held in a HashSet, or
     * used as a HashMap key, would no longer be found by lookup.
     */
    public void setCodUnidadeMedida(int codUnidadeMedida) {
        this.codUnidadeMedida = codUnidadeMedida;
    }

    public String getPesoRepesagem() {
        return pesoRepesagem;
    }

    public void setPesoRepesagem(String pesoRepesagem) {
        this.pesoRepesagem = pesoRepesagem;
    }

    public String getValorRepesagem() {
        return valorRepesagem;
    }

    public void setValorRepesagem(String valorRepesagem) {
        this.valorRepesagem = valorRepesagem;
    }

    /**
     * Two lines are equal when they share product, classification and unit-of-measure codes,
     * whatever their prices or quantities. The same product in another unit is therefore a
     * different line. The getClass comparison means an instance of a subclass is never equal to
     * one of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProdutoPedido that = (ProdutoPedido) o;

        if (codProduto != that.codProduto) return false;
        if (codClassificacao != that.codClassificacao) return false;
        return codUnidadeMedida == that.codUnidadeMedida;
    }

    /**
     * Combines the same three codes as equals with the multiplier 31, so equal objects always get
     * equal hashes. Example: codProduto 10, codClassificacao 2 and codUnidadeMedida 3 give
     * (10×31+2)×31+3 = 9675. Integer overflow simply wraps, which still gives a usable hash.
     */
    @Override
    public int hashCode() {
        int result = codProduto;
        result = 31 * result + codClassificacao;
        result = 31 * result + codUnidadeMedida;
        return result;
    }

    /**
     * Runs none of the derivation methods, so every field keeps its Java default (null, 0 or
     * false) until it is set.
     */
    public ProdutoPedido() {}

    public String getPesoEmbalagem() {
        return pesoEmbalagem;
    }

    public void setPesoEmbalagem(String pesoEmbalagem) {
        this.pesoEmbalagem = pesoEmbalagem;
    }

    public String getQtdPedido() {
        return qtdPedido;
    }

    /**
     * Setting qtdPedido to null or empty lets the next verificarQtdePedido or refreshPrice derive
     * it again from quantidade.
     */
    public void setQtdPedido(String qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public String getValorBruto() {
        return valorBruto;
    }

    /**
     * A non-empty value set here survives the verificar methods, but refreshPrice clears it and
     * derives it again from valorInformado.
     */
    public void setValorBruto(String valorBruto) {
        this.valorBruto = valorBruto;
    }

    public String getPrecoVenda() {
        return precoVenda;
    }

    /**
     * Stored as given, but verificarPrecoVenda can still overwrite it through the duplicated-order
     * correction, and refreshPrice always recomputes it.
     */
    public void setPrecoVenda(String precoVenda) {
        this.precoVenda = precoVenda;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    /**
     * Only stores the value; nothing here computes it from ipi.
     */
    public void setValorIPI(double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public double getValorST() {
        return valorST;
    }

    /**
     * Only stores the value; nothing here computes it from st.
     */
    public void setValorST(double valorST) {
        this.valorST = valorST;
    }

    public double getQtdClienteMediaVenda() {
        return qtdClienteMediaVenda;
    }

    /**
     * Plain storage; no method in this class reads it.
     */
    public void setQtdClienteMediaVenda(double qtdClienteMediaVenda) {
        this.qtdClienteMediaVenda = qtdClienteMediaVenda;
    }

    public String getPrecoSistema() {
        return precoSistema;
    }

    /**
     * Stored only; precoSistema takes no part in any derivation here.
     */
    public void setPrecoSistema(String precoSistema) {
        this.precoSistema = precoSistema;
    }

    public String getPrecoCalculado() {
        return precoCalculado;
    }

    /**
     * Stored only; precoCalculado takes no part in any derivation here.
     */
    public void setPrecoCalculado(String precoCalculado) {
        this.precoCalculado = precoCalculado;
    }
}
