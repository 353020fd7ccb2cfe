/*
 * Serves SOAP, ZIP-download and REST requests through one HttpServer context whose handler,
 * atender, is synchronized, so each call's read-modify-write of a table file finishes before the
 * next call begins. A SOAP body is parsed into a map from parameter name to text (or null for
 * xsi:nil) and dispatched by method name in chamar. The answer comes from JSON tables that ler
 * reloads from disk on each call, narrowed by filtrar, and any write rewrites the whole table file
 * through gravar. The constructor already binds the port; start begins serving, and stop(0) closes
 * at once. An exception becomes a 500 reply: a SOAP Fault carrying its message, or plain text on
 * the other routes.
 */
package erp;

/*
 * Stand-in for the company's ERP web service that UltraFV talks to:
 *  - the SOAP 1.2 service "WSUltra.asmx" (namespace http://www.ws-vendas.example/): POST to any path ending in
 *    WSUltra.asmx (any case), method = local name of the first element in the Body, parameters by name;
 *  - the photo ZIP made by GetImagem, fetched with GET .../downloads/<protocolo>.zip (any case);
 *  - the REST orders endpoint POST .../WsUltraREST/res/pedidos.
 * The licence server (ConnectionWS.checkLicence, host licencas.example) has no stand-in.
 *
 * Usage: new ErpServer(pastaDados, porta).start() ... stop();  or  java erp.ErpServer <pastaDados> [porta]
 * It listens on 127.0.0.1; porta 0 = any free port (see getPort()).
 *
 * Data folder (read on every call, so a test may change it between calls):
 *  tabelas/<TABELA>.json   one JSON array per table, objects keyed as the app reads them.
 *                          Missing file = empty table. Tables and the methods serving them:
 *    VENDEDORES              (ERP only) {"codigo":7,"senha":"123","filial":1}: TesteConexao, Filial_Trabalho and the
 *                            seller/password checks of GetImagemName, GetImagemRemove, GetImagem
 *    PARCEIROS               GetParceiros, GetParceirosFv; CadastrarParceiros appends to it
 *    AGRUPAMENTOS            GetAgrupamento             ANEXOS                  GetImagemName
 *    ANEXOS_EXCLUIDOS        GetImagemRemove            CIDADES                 GetCidades
 *    CONDICOES_RECEBIMENTO   GetCondicoesRecebimento    CONDICOES_RECEBIMENTO_PRAZO  GetCondicoesRecebimentoPrazos
 *    FORMAS_PAGAR_RECEBER    GetFormasPagarReceber      MENSAGEM_PARCEIRO       GetMensagemRestricoes
 *    OPERACOES               GetOperacoes               PARAM_DESCONTO_VENDA    GetParamDescontoVenda
 *    PARAM_AGRUP_VENDEDOR    GetParametroAgrupamentoVendedor   PARAM_DATA_ENTREGA  GetParametroDataEntrega
 *    PARAMETRO               GetParametros              PERFILFINANCEIRO        GetPerfilFinanceiro
 *    PRECO_OFERTA            GetPrecosOferta            PRODUTOS                GetProdutos
 *    SECOES                  GetSecoes                  PRECOS_TABELA           GetPrecosTabela
 *    TIPOS_PARCEIROS         GetTipoParceiro            TITULOCLIENTE           GetTitulosCliente
 *    UNIDADEMEDIDA           GetUnidadeMedida           UNIT_REGISTRATION       GetUnitRegistration
 *    PRECOS_VARIACAO         GetPrecosVariacao          TRIBUTACOES             GetTributacoes
 *    GRUPOS_FISCAIS_FORNEC_PROD  GetGruposFiscaisFornecedores   TIPOS_CREDENCIAIS  GetTiposCredenciais
 *    CLASSIFICACAO_TRIBUTARIA    GetClassificacoesTributarias   FILIAL  GetFilial (the row whose "codigo" = filial)
 *    ROTAS                   GetRotas                   JUSTIFICATIVAS          GetJustificativas
 *    PEDIDOS, PEDIDOS_ITENS  orders in the GetPedidos / GetPedidosItens shape (PedidoGestao / PedidoItemGestao keys,
 *                            "codigo" = ERP order id, items' "codPedido" = that id, plus "codVendedor"); SaveAllOrders
 *                            and the REST POST append to them; GetPedidosStatus reports their "md5" and "status";
 *                            "data" / "dataEntrega" may be stored in any of the date forms below, GetPedidos answers
 *                            them as yyyy-MM-dd (the form the app keeps in PEDIDOS.DATA)
 *    VISITAS                 route justifications received with the orders (the "rota" objects)
 *    WEBSERVICES             RetornarWebs: {"CNPJ":"11222333000181","WEB_SERVICE_INTERNO":..,"WEB_SERVICE_EXTERNO":..},
 *                            found by the CNPJ's digits; unknown CNPJ = the text "Web Service não encontrado!"
 *  imagens/      flat image files; GetImagem zips them into downloads/<protocolo>.zip
 *  downloads/    the ZIPs served by GET
 *
 * Filters, applied to a row only when it has the key (0 or empty = "for everybody"):
 *  - date sent (dataHora / data / ADataHora, dd.MM.yyyy[ HH:mm:ss] or dd/MM/yyyy[ HH:mm:ss]; "" = all) against the
 *    row's dataCriacaoAlteracao / DATA_CRIACAO_ALTERACAO: rows changed before that date are left out (partial sync);
 *  - seller sent (codVendedor / vendedor / ACodVendedor) against the row's "vendedor";
 *  - branch sent (filial / ACodFilial) against "codFilial" (GetProdutos, GetTributacoes, GetImagemName),
 *    "filialEmitente" (GetClassificacoesTributarias) or "codigo" (GetFilial);
 *  - GetMensagemRestricoes, GetPerfilFinanceiro ("codigo") and GetTitulosCliente ("codigoParceiro") only for the
 *    seller's partners.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class ErpServer {

    public static final String NAMESPACE = "http://www.ws-vendas.example/";
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String VERSAO_WS = "600";
    private static final String SENHA_INVALIDA = "Vendedor ou senha inválidos";
    private static final String[] FORMATOS_DATA = {"dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy", "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private final File pastaDados;
    private final File pastaTabelas;
    private final File pastaImagens;
    private final File pastaDownloads;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final AtomicLong protocolo = new AtomicLong(System.currentTimeMillis());

    public ErpServer(File pastaDados, int porta) throws IOException {
        this.pastaDados = pastaDados;
        this.pastaTabelas = new File(pastaDados, "tabelas");
        this.pastaImagens = new File(pastaDados, "imagens");
        this.pastaDownloads = new File(pastaDados, "downloads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/", this::atender);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("uso: ErpServer <pastaDados> [porta]");
            System.exit(2);
        }
        ErpServer erp = new ErpServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        erp.start();
        System.out.println("ERP em http://127.0.0.1:" + erp.getPort() + "/WSUltra.asmx , REST em http://127.0.0.1:"
                + erp.getPort() + "/WsUltraREST/res/ , dados em " + erp.pastaDados.getAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void atender(HttpExchange ex) throws IOException {
        try {
            String caminho = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            String verbo = ex.getRequestMethod();
            if (verbo.equals("POST") && caminho.endsWith("wsultra.asmx")) {
                soap(ex);
            } else if (verbo.equals("POST") && caminho.endsWith("/wsultrarest/res/pedidos")) {
                String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                responder(ex, 200, "application/json; charset=utf-8", gravarPedidos(corpo));
            } else if (verbo.equals("GET") && caminho.contains("/downloads/")) {
                File arquivo = download(caminho.substring(caminho.lastIndexOf('/') + 1));
                if (arquivo == null) {
                    responder(ex, 404, "text/plain; charset=utf-8", "Arquivo não encontrado");
                } else {
                    byte[] bytes = Files.readAllBytes(arquivo.toPath());
                    ex.getResponseHeaders().set("Content-Type", "application/zip");
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                }
            } else {
                responder(ex, 404, "text/plain; charset=utf-8", "Não encontrado");
            }
        } catch (Exception e) {
            e.printStackTrace();
            responder(ex, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void responder(HttpExchange ex, int status, String tipo, String texto) throws IOException {
        byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private File download(String nome) {
        File[] arquivos = pastaDownloads.listFiles();
        if (arquivos != null) {
            for (File f : arquivos) {
                if (f.isFile() && f.getName().equalsIgnoreCase(nome))
                    return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SOAP 1.2

    private void soap(HttpExchange ex) throws IOException {
        String metodo = "";
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            Document doc = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
            Element body = (Element) doc.getElementsByTagNameNS(SOAP12, "Body").item(0);
            if (body == null)
                throw new IllegalArgumentException("Envelope SOAP 1.2 sem Body");
            Element chamada = primeiroFilho(body);
            if (chamada == null)
                throw new IllegalArgumentException("Body sem método");
            metodo = chamada.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element p = primeiroFilho(chamada); p != null; p = proximoIrmao(p)) {
                boolean nulo = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                params.put(p.getLocalName(), nulo ? null : p.getTextContent());
            }
            String resultado = chamar(metodo, params);
            responder(ex, 200, "application/soap+xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body>"
                            + "<" + metodo + "Response xmlns=\"" + NAMESPACE + "\"><" + metodo + "Result>" + escapar(resultado)
                            + "</" + metodo + "Result></" + metodo + "Response></soap:Body></soap:Envelope>");
        } catch (Exception e) {
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            responder(ex, 500, "application/soap+xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body>"
                            + "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason>"
                            + "<soap:Text xml:lang=\"en\">" + escapar(msg) + "</soap:Text></soap:Reason></soap:Fault>"
                            + "</soap:Body></soap:Envelope>");
        }
    }

    private static Element primeiroFilho(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element)
                return (Element) c;
        }
        return null;
    }

    private static Element proximoIrmao(Node n) {
        for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element)
                return (Element) c;
        }
        return null;
    }

    private static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String chamar(String metodo, Map<String, String> p) throws Exception {
        switch (metodo) {
            case "TesteConexao":
                return vendedor(p.get("codigo"), p.get("senha")) != null ? "OK" : SENHA_INVALIDA;
            case "Filial_Trabalho": {
                JsonObject v = vendedor(p.get("codVendedor"), p.get("senhaVendedor"));
                String filial = v == null ? null : texto(v, "filial");
                return filial == null || filial.isEmpty() ? "0" : filial;
            }
            case "GetVersaoWS":
                return VERSAO_WS;
            case "GetPedidosStatus":
                return pedidosStatus(p);
            case "GetParceiros":
            case "GetParceirosFv":
                return lista("PARCEIROS", p, null, null);
            case "CadastrarParceiros":
                return cadastrarParceiros(p.get("clientes"));
            case "GetAgrupamento":
                return lista("AGRUPAMENTOS", p, null, null);
            case "GetImagemName":
                conferirSenha(p.get("ACodVendedor"), p.get("ASenhaVendedor"));
                return lista("ANEXOS", p, "codFilial", null);
            case "GetImagemRemove":
                conferirSenha(p.get("ACodVendedor"), p.get("ASenhaVendedor"));
                return lista("ANEXOS_EXCLUIDOS", p, null, null);
            case "GetCidades":
                return lista("CIDADES", p, null, null);
            case "GetCondicoesRecebimento":
                return lista("CONDICOES_RECEBIMENTO", p, null, null);
            case "GetCondicoesRecebimentoPrazos":
                return lista("CONDICOES_RECEBIMENTO_PRAZO", p, null, null);
            case "GetFormasPagarReceber":
                return lista("FORMAS_PAGAR_RECEBER", p, null, null);
            case "GetMensagemRestricoes":
                return lista("MENSAGEM_PARCEIRO", p, null, "codigo");
            case "GetOperacoes":
                return lista("OPERACOES", p, null, null);
            case "GetParamDescontoVenda":
                return lista("PARAM_DESCONTO_VENDA", p, null, null);
            case "GetParametroAgrupamentoVendedor":
                return lista("PARAM_AGRUP_VENDEDOR", p, null, null);
            case "GetParametroDataEntrega":
                return lista("PARAM_DATA_ENTREGA", p, null, null);
            case "GetParametros":
                return lista("PARAMETRO", p, null, null);
            case "GetPerfilFinanceiro":
                return lista("PERFILFINANCEIRO", p, null, "codigo");
            case "GetPrecosOferta":
                return lista("PRECO_OFERTA", p, null, null);
            case "GetProdutos":
                return lista("PRODUTOS", p, "codFilial", null);
            case "GetSecoes":
                return lista("SECOES", p, null, null);
            case "GetPrecosTabela":
                return lista("PRECOS_TABELA", p, null, null);
            case "GetTipoParceiro":
                return lista("TIPOS_PARCEIROS", p, null, null);
            case "GetTitulosCliente":
                return lista("TITULOCLIENTE", p, null, "codigoParceiro");
            case "GetUnidadeMedida":
                return lista("UNIDADEMEDIDA", p, null, null);
            case "GetUnitRegistration":
                return lista("UNIT_REGISTRATION", p, null, null);
            case "GetPrecosVariacao":
                return lista("PRECOS_VARIACAO", p, null, null);
            case "GetTributacoes":
                return lista("TRIBUTACOES", p, "codFilial", null);
            case "GetGruposFiscaisFornecedores":
                return lista("GRUPOS_FISCAIS_FORNEC_PROD", p, null, null);
            case "GetTiposCredenciais":
                return lista("TIPOS_CREDENCIAIS", p, null, null);
            case "GetClassificacoesTributarias":
                return lista("CLASSIFICACAO_TRIBUTARIA", p, "filialEmitente", null);
            case "GetFilial": {
                JsonArray filiais = filtrar(ler("FILIAL"), p, "codigo", null);
                if (filiais.size() == 0)
                    throw new IllegalArgumentException("Filial " + p.get("filial") + " não cadastrada");
                return filiais.get(0).toString();
            }
            case "GetRotas":
                return lista("ROTAS", p, null, null);
            case "GetJustificativas":
                return lista("JUSTIFICATIVAS", p, null, null);
            case "SaveAllOrders":
                return gravarPedidos(p.get("strPedidos"));
            case "GetPedidos":
                return pedidos(p, false);
            case "GetPedidosItens":
                return pedidos(p, true);
            case "GetImagem":
                return gerarZipImagens(p);
            case "RetornarWebs":
                return retornarWebs(p.get("cnpj"));
            case "BuscaTabelasZIPProt":
                return new File(pastaDownloads, p.get("protocolo") + ".zip").isFile() ? "Concluido" : "Protocolo não encontrado";
            default:
                throw new IllegalArgumentException("Método " + metodo + " não existe neste Web Service");
        }
    }

    // ---------------------------------------------------------------- tabelas

    private JsonArray ler(String tabela) throws IOException {
        File f = new File(pastaTabelas, tabela + ".json");
        if (!f.isFile())
            return new JsonArray();
        JsonArray a = gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonArray.class);
        return a == null ? new JsonArray() : a;
    }

    private void gravar(String tabela, JsonArray linhas) throws IOException {
        pastaTabelas.mkdirs();
        Files.write(new File(pastaTabelas, tabela + ".json").toPath(), gson.toJson(linhas).getBytes(StandardCharsets.UTF_8));
    }

    private String lista(String tabela, Map<String, String> p, String chaveFilial, String chaveParceiro) throws IOException {
        return filtrar(ler(tabela), p, chaveFilial, chaveParceiro).toString();
    }

    private JsonArray filtrar(JsonArray linhas, Map<String, String> p, String chaveFilial, String chaveParceiro) throws IOException {
        Date desde = data(primeiro(p, "dataHora", "data", "ADataHora"));
        String vendedor = primeiro(p, "codVendedor", "vendedor", "ACodVendedor");
        String filial = primeiro(p, "filial", "ACodFilial");
        Set<String> parceiros = chaveParceiro == null || vendedor == null ? null : parceirosDoVendedor(vendedor);

        JsonArray saida = new JsonArray();
        for (JsonElement e : linhas) {
            JsonObject o = e.getAsJsonObject();
            Date alteracao = data(texto(o, "dataCriacaoAlteracao") != null ? texto(o, "dataCriacaoAlteracao") : texto(o, "DATA_CRIACAO_ALTERACAO"));
            if (desde != null && alteracao != null && alteracao.before(desde))
                continue;
            if (!confere(o, "vendedor", vendedor))
                continue;
            if (chaveFilial != null && !confere(o, chaveFilial, filial))
                continue;
            if (parceiros != null && !parceiros.contains(numero(texto(o, chaveParceiro))))
                continue;
            saida.add(o);
        }
        return saida;
    }

    private Set<String> parceirosDoVendedor(String vendedor) throws IOException {
        Set<String> codigos = new HashSet<>();
        for (JsonElement e : ler("PARCEIROS")) {
            if (confere(e.getAsJsonObject(), "vendedor", vendedor))
                codigos.add(numero(texto(e.getAsJsonObject(), "parceiro")));
        }
        return codigos;
    }

    /** true when the row has no value for the key (0 or empty = for everybody), nothing was sent, or both are equal. */
    private static boolean confere(JsonObject o, String chave, String valor) {
        String v = texto(o, chave);
        if (valor == null || valor.isEmpty() || numero(valor).equals("0") || v == null || v.isEmpty() || numero(v).equals("0"))
            return true;
        return numero(v).equals(numero(valor));
    }

    private static String texto(JsonObject o, String chave) {
        JsonElement e = o.get(chave);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String numero(String s) {
        if (s == null)
            return "";
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        } catch (NumberFormatException e) {
            return s.trim();
        }
    }

    private static double valor(String s) {
        if (s == null || s.trim().isEmpty())
            return 0;
        s = s.trim();
        if (s.contains(","))
            s = s.replace(".", "").replace(',', '.');
        return Double.parseDouble(s);
    }

    private static String primeiro(Map<String, String> p, String... nomes) {
        for (String n : nomes) {
            if (p.get(n) != null && !p.get(n).trim().isEmpty())
                return p.get(n).trim();
        }
        return null;
    }

    private static Date data(String s) {
        if (s == null || s.trim().isEmpty())
            return null;
        for (String formato : FORMATOS_DATA) {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.ROOT);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = sdf.parse(s.trim(), pos);
            if (d != null && pos.getIndex() == s.trim().length())
                return d;
        }
        return null;
    }

    private static String agora() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int maior(JsonArray linhas, String chave) {
        int maior = 0;
        for (JsonElement e : linhas) {
            String v = texto(e.getAsJsonObject(), chave);
            if (v != null && !v.isEmpty())
                maior = Math.max(maior, (int) valor(v));
        }
        return maior;
    }

    // ---------------------------------------------------------------- vendedor

    private JsonObject vendedor(String codigo, String senha) throws IOException {
        for (JsonElement e : ler("VENDEDORES")) {
            JsonObject v = e.getAsJsonObject();
            String senhaVendedor = texto(v, "senha") == null ? "" : texto(v, "senha");
            if (codigo != null && numero(codigo).equals(numero(texto(v, "codigo"))) && senhaVendedor.equals(senha == null ? "" : senha))
                return v;
        }
        return null;
    }

    private void conferirSenha(String codigo, String senha) throws IOException {
        if (vendedor(codigo, senha) == null)
            throw new IllegalArgumentException(SENHA_INVALIDA);
    }

    // ---------------------------------------------------------------- parceiros

    private String cadastrarParceiros(String json) throws IOException {
        JsonArray recebidos = json == null ? new JsonArray() : gson.fromJson(json, JsonArray.class);
        JsonArray parceiros = ler("PARCEIROS");
        JsonArray resposta = new JsonArray();
        for (JsonElement e : recebidos) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int codigoFv = (int) valor(texto(p, "parceiro"));
            p.addProperty("parceiro", maior(parceiros, "parceiro") + 1);
            p.addProperty("codigoFv", codigoFv);
            p.addProperty("ativo", "S");
            p.addProperty("dataCriacaoAlteracao", agora());
            p.remove("sincronizado");
            parceiros.add(p);
            resposta.add(p);
        }
        gravar("PARCEIROS", parceiros);
        return resposta.toString();
    }

    // ---------------------------------------------------------------- pedidos

    /** SaveAllOrders (Gson shape) and REST pedidos (Jackson shape): stores the orders, answers each with its "retorno". */
    private String gravarPedidos(String json) throws IOException {
        JsonArray recebidos = json == null ? new JsonArray() : gson.fromJson(json, JsonArray.class);
        JsonArray pedidos = ler("PEDIDOS");
        JsonArray itens = ler("PEDIDOS_ITENS");
        JsonArray visitas = ler("VISITAS");
        JsonArray parceiros = ler("PARCEIROS");

        for (JsonElement e : recebidos) {
            JsonObject o = e.getAsJsonObject();
            o.remove("retorno");
            JsonArray itensPedido = o.has("itens") && o.get("itens").isJsonArray() ? o.getAsJsonArray("itens") : new JsonArray();
            if (itensPedido.size() == 0) {
                // justificativa de rota (só "rota", sem itens)
                if (o.has("rota") && o.get("rota").isJsonObject() && !visitas.contains(o.get("rota")))
                    visitas.add(o.get("rota"));
                continue;
            }
            String md5 = texto(o, "md5");
            if (md5 != null && !md5.isEmpty() && pedidoPorMd5(pedidos, md5) != null)
                continue; // já recebido
            if (!existe(parceiros, "parceiro", texto(o, "parceiro"))) {
                o.addProperty("retorno", "Parceiro " + texto(o, "parceiro") + " não cadastrado no ERP");
                continue;
            }

            int codigo = maior(pedidos, "codigo") + 1;
            JsonObject pedido = new JsonObject();
            pedido.addProperty("codigo", codigo);
            pedido.addProperty("numPedido", String.valueOf(codigo));
            for (String chave : new String[]{"data", "dataEntrega", "parceiro", "valorBruto", "valorDesconto", "valorLiquido",
                    "codCondRec", "codForma", "codTabelaPreco", "codOperacao", "md5", "observacao", "emailCliente",
                    "valorST", "valorIPI", "codVendedor", "codFilial"}) {
                if (o.has(chave))
                    pedido.add(chave, o.get(chave));
            }
            pedido.addProperty("status", "DIGITADO");
            pedido.addProperty("situacaoPedido", "DIGITADO");
            pedido.addProperty("formaInclusao", "FV");
            pedidos.add(pedido);

            for (JsonElement ei : itensPedido) {
                JsonObject i = ei.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("codPedido", codigo);
                for (String chave : new String[]{"item", "codProduto", "codProdutoClas", "unidadeMedida", "descUnidadeMedida",
                        "qtdUnMed", "preco", "valorBruto", "valorDesconto", "valorST", "valorIPI"}) {
                    if (i.has(chave))
                        item.add(chave, i.get(chave));
                }
                String qtdPedido = texto(i, "qtdPedido");
                if (qtdPedido == null || qtdPedido.isEmpty())
                    qtdPedido = String.format(Locale.ROOT, "%.4f", valor(texto(i, "quantidade")) * (texto(i, "qtdUnMed") == null ? 1 : valor(texto(i, "qtdUnMed"))));
                item.addProperty("qtdPedido", qtdPedido);
                item.addProperty("qtdAExpedir", qtdPedido);
                item.addProperty("qtdCancelado", "0");
                item.addProperty("qtdExpedido", "0");
                item.addProperty("qtdFaturado", "0");
                item.addProperty("valorBrutoFaturado", "0");
                item.addProperty("valorLiquidoFaturado", "0");
                item.add("valorLiquido", i.has("valorTotal") ? i.get("valorTotal") : i.get("valorLiquido"));
                itens.add(item);
            }
        }
        gravar("PEDIDOS", pedidos);
        gravar("PEDIDOS_ITENS", itens);
        gravar("VISITAS", visitas);
        return recebidos.toString();
    }

    private static JsonObject pedidoPorMd5(JsonArray pedidos, String md5) {
        for (JsonElement e : pedidos) {
            if (md5.equals(texto(e.getAsJsonObject(), "md5")))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean existe(JsonArray linhas, String chave, String valor) {
        for (JsonElement e : linhas) {
            if (numero(texto(e.getAsJsonObject(), chave)).equals(numero(valor)))
                return true;
        }
        return false;
    }

    private String pedidosStatus(Map<String, String> p) throws IOException {
        Date desde = data(p.get("dataHora"));
        JsonArray status = new JsonArray();
        for (JsonElement e : ler("PEDIDOS")) {
            JsonObject o = e.getAsJsonObject();
            Date dataPedido = data(texto(o, "data"));
            String md5 = texto(o, "md5");
            if (md5 == null || md5.isEmpty() || !confere(o, "codVendedor", p.get("codVendedor")))
                continue;
            if (desde != null && dataPedido != null && dataPedido.before(desde))
                continue;
            JsonObject s = new JsonObject();
            s.addProperty("codigoPedido", md5);
            s.addProperty("status", texto(o, "status"));
            status.add(s);
        }
        return status.toString();
    }

    /** GetPedidos / GetPedidosItens: the seller's orders of the last diasBaixar days (dates as yyyy-MM-dd), or their items. */
    private String pedidos(Map<String, String> p, boolean devolverItens) throws IOException {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -(p.get("diasBaixar") == null ? 15 : (int) valor(p.get("diasBaixar"))));
        Date desde = c.getTime();

        JsonArray pedidos = new JsonArray();
        Set<String> codigos = new HashSet<>();
        for (JsonElement e : ler("PEDIDOS")) {
            JsonObject o = e.getAsJsonObject();
            Date dataPedido = data(texto(o, "data"));
            if (!confere(o, "codVendedor", p.get("vendedor")) || (dataPedido != null && dataPedido.before(desde)))
                continue;
            for (String chave : new String[]{"data", "dataEntrega"}) {
                Date d = data(texto(o, chave));
                if (d != null)
                    o.addProperty(chave, new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d));
            }
            pedidos.add(o);
            codigos.add(numero(texto(o, "codigo")));
        }
        if (!devolverItens)
            return pedidos.toString();

        JsonArray itens = new JsonArray();
        for (JsonElement e : ler("PEDIDOS_ITENS")) {
            if (codigos.contains(numero(texto(e.getAsJsonObject(), "codPedido"))))
                itens.add(e);
        }
        return itens.toString();
    }

    // ---------------------------------------------------------------- web services da empresa

    /** RetornarWebs: [{"WEB_SERVICE_INTERNO":..,"WEB_SERVICE_EXTERNO":..}] of the CNPJ, or the text the app compares with. */
    private String retornarWebs(String cnpj) throws IOException {
        String digitos = cnpj == null ? "" : cnpj.replaceAll("[^0-9]", "");
        for (JsonElement e : ler("WEBSERVICES")) {
            JsonObject o = e.getAsJsonObject();
            String cnpjLinha = texto(o, "CNPJ");
            if (!digitos.isEmpty() && cnpjLinha != null && cnpjLinha.replaceAll("[^0-9]", "").equals(digitos)) {
                JsonObject webs = new JsonObject();
                for (String chave : new String[]{"WEB_SERVICE_INTERNO", "WEB_SERVICE_EXTERNO"})
                    webs.add(chave, o.has(chave) ? o.get(chave) : JsonNull.INSTANCE);
                JsonArray resposta = new JsonArray();
                resposta.add(webs);
                return resposta.toString();
            }
        }
        return "Web Service não encontrado!";
    }

    // ---------------------------------------------------------------- imagens

    /** GetImagem: zips imagens/ into downloads/<protocolo>.zip and answers {"nProt":..,"xMotivo":..}. */
    private String gerarZipImagens(Map<String, String> p) throws IOException {
        JsonObject retorno = new JsonObject();
        if (vendedor(p.get("codVendedor"), p.get("Senha")) == null) {
            retorno.addProperty("xMotivo", SENHA_INVALIDA);
            return retorno.toString();
        }
        Date desde = data(p.get("dataHora"));
        String nProt = String.valueOf(protocolo.incrementAndGet());
        pastaDownloads.mkdirs();
        File temporario = new File(pastaDownloads, nProt + ".tmp");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(temporario))) {
            File[] imagens = pastaImagens.listFiles();
            if (imagens != null) {
                for (File f : imagens) {
                    if (!f.isFile() || (desde != null && f.lastModified() < desde.getTime()))
                        continue;
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
        }
        if (!temporario.renameTo(new File(pastaDownloads, nProt + ".zip")))
            throw new IOException("Não foi possível gerar o arquivo " + nProt + ".zip");
        retorno.addProperty("nProt", nProt);
        retorno.addProperty("xMotivo", "");
        return retorno.toString();
    }
}
