/*
 * Sends one order, its header plus its items, and separately a list of routes, to the web service
 * through ksoap2. Each per-item field is flattened into one string in which every item's value is
 * followed by "£". The server can then pair values by position, so item i sits at slot i in every
 * string. On failure both send methods set the shared static VariavelConexaoWs.erroConexao flag
 * and return the exception message instead of throwing, so callers always get a string back.
 * enviaPedidos reads the seller and branch from the first entry of
 * VariavelConfiguracao.configuracaoValoresPOJO, which must already be loaded.
 */
package br.com.ralvitia.UltraFV.ConexaoWs;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.Rota;
import br.com.ralvitia.UltraFV.model.SelectItensPedidoPOJO;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SincronizaPedidosConexaoWs{

	public Context context;
	public Activity activity;
	public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db";
	public String TABELA_PEDIDOS = "PEDIDOS";
	public String TABELA_PRODUTOS_PEDIDOS = "PRODUTOS_PEDIDOS";
	public String TABELA_ATUALIZACAO = "ATUALIZACAO";
	public String TABELA_STATUS = "STATUS";
	/**
	 * Read only in enviaPedidos, to send the IMPRESSAO_AUTOMATICA setting with each order.
	 */
	private ConfiguracaoLocalDAO configuracaoLocalDAO;

	// GRAVAR PEDIDOS
	String METHOD_NAME_CADASTRAPEDIDOS = "GravarPedidos";
	
	/**
	 * Web method names used as the SOAP element names of the two requests.
	 */
	String METHOD_NAME_CADASTRAROTAS = "GravarRotas";
	
	/**
	 * context is used for every DAO created here; activity is passed along to DAOs and
	 * ReusableMethods.
	 */
	public SincronizaPedidosConexaoWs(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
		configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
	}

	
	/**
	 * Returns the server reply text, or the exception message on failure. With an empty item list
	 * every "_" parameter is sent as an empty string.
	 */
	public String enviaPedidos(SelectPedidosPOJO selectPedidosPOJOs, ArrayList<SelectItensPedidoPOJO> selectItensPedidoPOJOs, String URL_WEBSERVICE){

		//MONTA OBJETO DE ACORDO COM O METHOD_NAME_CADASTRAPEDIDOS
		SoapObject request = new SoapObject(VariavelConexaoWs.NAMESPACE, METHOD_NAME_CADASTRAPEDIDOS);
		
		//OS DADOS QUE ENVIAR COM O METHODO E URL SAO OS CAMPOS DOS PRODUTOS DO PEDIDOS
		String _codPedido = "";
		// Each accumulator ends with a trailing "£". Two items from order 10 give _codPedido
		// "10£10£".
		String _codSequencia = "";
		String _codProduto = "";
		String _codProdutoClas = "";
		String _siglaUnidadeMedida = "";
		String _quantidade = "";
		String _preco = "";
		String _valor = "";
		String _percentualDesconto = "";
		String _valorDesconto = "";
		String _valorTotal = "";
		String _descricaoUnidadeMedida = "";
		String _qtdUnidadeMedida = "";
		String _qtdUnidadeMedidaFinal = "";
		String _valorInformado = "";
		
		//VARIOS PRODUTOS SEPARADOS POR £
		for(int i = 0; i < selectItensPedidoPOJOs.size(); i++) {

			// Every field must append exactly one "£" per item, even for null values, or the
			// positions of later items shift.
			_codPedido    += selectItensPedidoPOJOs.get(i).getCodPedido() + "£";
			_codSequencia += selectItensPedidoPOJOs.get(i).getCodSequencia() + "£";
			_codProduto += selectItensPedidoPOJOs.get(i).getCodProduto() + "£";
			_codProdutoClas  += selectItensPedidoPOJOs.get(i).getCodProdutoClas() + "£";
			_siglaUnidadeMedida  += selectItensPedidoPOJOs.get(i).getSigraUnidadeMedida() + "£";
			_quantidade  += selectItensPedidoPOJOs.get(i).getQuantidade() + "£";
			_preco    += selectItensPedidoPOJOs.get(i).getPreco() + "£";

			// PRECO_UNMED_PADRAO is looked up again for every item, and a new DAO is built each
			// time.
			boolean precoUnidadePadrao = false;
			if (new ParametrosDAO(context, activity).selectParametros("PRECO_UNMED_PADRAO").toString().equals("S")) {
				UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context, activity);
				// The result is read from the static UnidadeMedidaDAO.listaUnidadeMedida after
				// this call, so it reflects the last product queried.
				unidadeMedidaDAO.selecionaTabelaUnidadeMedida(selectItensPedidoPOJOs.get(i).getCodProduto());
				// With the parameter at "S" and exactly one unit of measure for the product, the
				// stored value is sent unchanged and the per-unit division below is skipped.
				if (UnidadeMedidaDAO.listaUnidadeMedida.size() == 1) {
					_valor += selectItensPedidoPOJOs.get(i).getValor() + "£";
					precoUnidadePadrao = true;
				}
			}

			// Otherwise the value is divided by the unit quantity. If formataPreco gives 12.0 and
			// qtdUnidadeMedida is 6, then "2.0£" is appended.
			if (!precoUnidadePadrao) {
				double divisor = selectItensPedidoPOJOs.get(i).getQtdUnidadeMedida();
				// A zero or negative divisor skips the division and sends the raw value, avoiding
				// division by zero.
				if (divisor > 0) {
					try {
						ReusableMethods r = new ReusableMethods(context, activity);
						double valorT = r.formataPreco(selectItensPedidoPOJOs.get(i).getValor()) / divisor;
						_valor += valorT + "£";
					} catch (Exception e) {
						e.printStackTrace();
						_valor += selectItensPedidoPOJOs.get(i).getValor() + "£";
					}
				} else {
					_valor += selectItensPedidoPOJOs.get(i).getValor() + "£";
				}

			}
			_percentualDesconto += selectItensPedidoPOJOs.get(i).getPercentualDesconto() + "£";
			_valorDesconto += selectItensPedidoPOJOs.get(i).getValorDesconto() + "£";
			_valorTotal    += selectItensPedidoPOJOs.get(i).getValorTotal() + "£";

			// A null description becomes an empty slot, keeping positions aligned; the "£" is
			// appended separately below.
			_descricaoUnidadeMedida += (selectItensPedidoPOJOs.get(i).getDescricaoUnidadeMedida() == null)?"":selectItensPedidoPOJOs.get(i).getDescricaoUnidadeMedida();
			_descricaoUnidadeMedida+= "£";
			// String.format uses the default locale, so in a comma-decimal locale 1.5 is sent as
			// "1,5000".
			_qtdUnidadeMedida +=  String.format("%.4f", selectItensPedidoPOJOs.get(i).getQtdUnidadeMedida()) + "£";
			_qtdUnidadeMedidaFinal +=  String.format("%.4f", selectItensPedidoPOJOs.get(i).getQtdUnidadeMedidaFinal()) + "£";
			_valorInformado += selectItensPedidoPOJOs.get(i).getValorInformado() + "£";
		}	

		//PASSA OS CAMPOS DA CAPA DO PEDIDOS COMO PARAMETROS DO SERVIDOR
		request.addProperty("codVendedo", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId());
		request.addProperty("codFilial", VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial());
		request.addProperty("codPedido", selectPedidosPOJOs.getCodPedido());
		request.addProperty("md5", selectPedidosPOJOs.getMd5());
		request.addProperty("codParceiro", selectPedidosPOJOs.getCodParceiro());
		request.addProperty("data", selectPedidosPOJOs.getData());
		request.addProperty("dataEntrega", selectPedidosPOJOs.getDataEntrega());
		request.addProperty("valorProduto", selectPedidosPOJOs.getValorProduto());
		request.addProperty("valorDesconto", selectPedidosPOJOs.getValorDesconto());
		request.addProperty("valorTotal", selectPedidosPOJOs.getValorTotal());
		request.addProperty("codCondicaoRecebimento", selectPedidosPOJOs.getCodCondicaoRecebimento());
		request.addProperty("codForma", selectPedidosPOJOs.getCodForma());
		request.addProperty("observacao", selectPedidosPOJOs.getObservacao());
		request.addProperty("emailCliente", selectPedidosPOJOs.getEmailCliente());
		request.addProperty("codTabelaPreco", selectPedidosPOJOs.getCodTabelaPreco());
		request.addProperty("codOperacao", selectPedidosPOJOs.getCodOperador());
		// Sends whatever value is stored locally for IMPRESSAO_AUTOMATICA.
		request.addProperty("impressao", configuracaoLocalDAO.findValorByParam("IMPRESSAO_AUTOMATICA"));
		
		//PRODUTOS DO PEDIDOS SEPARADOS POR £
		request.addProperty("_codPedido", _codPedido);
		request.addProperty("_codSequencia", _codSequencia);
		request.addProperty("_codProduto", _codProduto);
		request.addProperty("_codProdutoClas", _codProdutoClas);
		request.addProperty("_siglaUnidadeMedida", _siglaUnidadeMedida);
		request.addProperty("_quantidade", _quantidade);
		request.addProperty("_preco", _preco);
		request.addProperty("_valor", _valor);
		request.addProperty("_percentualDesconto", _percentualDesconto);
		request.addProperty("_valorDesconto", _valorDesconto);
		request.addProperty("_valorTotal", _valorTotal);

		request.addProperty("_descricaoUnidadeMedida", _descricaoUnidadeMedida);
		request.addProperty("_qtdUnidadeMedida", _qtdUnidadeMedida);
		request.addProperty("_qtdUnidadeMedidaFinal", _qtdUnidadeMedidaFinal);
		request.addProperty("_valorInformado", _valorInformado);

		ParametrosDAO parametrosConexaoWs = new ParametrosDAO(context);
		boolean reimprime_voucher_conta = parametrosConexaoWs.selectParametros("HABILITAR_REPESAGEM_FV").equals("S");

		//DADOS DO PEDIDOS SAO ENVIADOS PARA O SERVIDOR
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
	
	        envelope.dotNet = true;

			//DEFINE QUE A ENTRADA DE DADOS SERA NESTE SOAPOBJECT
			envelope.setOutputSoapObject(request);

			//MONTA ENDERECO E TIMEOUT (10 MINUTOS) PARA QUE A ACTION ACONTEÇA
			HttpTransportSE httpTransport = new HttpTransportSE(URL_WEBSERVICE, 10*60*1000);
		

		try {
			
			// An empty SOAP action is sent; the method is identified by the request element.
			httpTransport.call("", envelope);
			
			//CAPTURA SE EXISTIU ALGUM RETORNO DO SERVIDOR
			SoapPrimitive resultsRequest = (SoapPrimitive) envelope.getResponse();

			//RETORNA A VALIDACAO DO SERVIDOR NOS DADOS ENVIADOS
			return envelope.getResponse().toString();

		} catch (Exception e) {
			
			// Shared static flag that other code can read; nothing in this class resets it.
			VariavelConexaoWs.erroConexao = true;
			e.printStackTrace();
			// getMessage can be null for some exceptions, so callers may receive null.
			return e.getMessage(); //erro
		}
	}
	
	/**
	 * Same positional "£" layout as enviaPedidos, one slot per route. An empty list sends empty
	 * strings, with codVendedor as an integer.
	 */
	public String enviarRotas(ArrayList<Rota> rotas, String URL_WEBSERVICE, int codVendedor){

		//MONTA OBJETO DE ACORDO COM O METHOD_NAME_CADASTRAROTAS
		SoapObject request = new SoapObject(VariavelConexaoWs.NAMESPACE, METHOD_NAME_CADASTRAROTAS);
		
		String rota = "";
		String descricao = "";
		String data = "";
		String priodidadeParceiro = "";
		String parceiro = "";
		String dataVisita = "";
		String pedido = "";
		String codPedido = "";
		String valorPedido = "";
		String prioridadeCidade = "";
		String cidade = "";
		String justificativa = "";
	
		
		for(int i = 0; i < rotas.size(); i++) {
		
			rota    += rotas.get(i).getRota() + "£";
			descricao += rotas.get(i).getDescricao() + "£";
			data += rotas.get(i).getData() + "£";
			priodidadeParceiro  += rotas.get(i).getPrioridadeParceiro() + "£";
			parceiro  += rotas.get(i).getParceiro() + "£";
			dataVisita  += rotas.get(i).getDataVisita() + "£";
			pedido    += rotas.get(i).getPedido() + "£";
			codPedido  += rotas.get(i).getCodPedido() + "£";
			// If getValorPedido throws, a "0" slot is added so positions stay aligned.
			try {
				valorPedido   += rotas.get(i).getValorPedido() + "£";
			} catch (Exception e) {
				valorPedido   += "0" + "£";
			}
			prioridadeCidade += rotas.get(i).getPrioridadeCidade() + "£";
			cidade += rotas.get(i).getCidade() + "£";
			justificativa += rotas.get(i).getJustificatica() + "£";
		}	

		// Dumps every joined string to standard output before sending.
		System.out.println("ROTA = " + rota.toString());
		System.out.println("DESCRICAO = " + descricao.toString());
		System.out.println("DATA = " + data.toString());
		System.out.println("PRIODIDADE PARDEIRO = " + priodidadeParceiro.toString());
		System.out.println("PARCEIRO = " + parceiro.toString());
		System.out.println("DATA VISITA = " + dataVisita.toString());
		System.out.println("PEDIDO = " + pedido.toString());
		System.out.println("COD PEDIDO = " + codPedido.toString());
		System.out.println("VALOR PEDIDO = " + valorPedido.toString());
		System.out.println("PRIORIDADE CIDADE = " + prioridadeCidade.toString());
		System.out.println("CIDADE = " + cidade.toString());
		System.out.println("JUSTIFICATIVA = " + justificativa.toString());
		System.out.println("VENDEDOR = " + codVendedor);
		
		request.addProperty("rota", rota.toString());
		request.addProperty("descricao", descricao.toString());
		request.addProperty("data", data.toString());
		request.addProperty("priodidadeParceiro", priodidadeParceiro.toString());
		request.addProperty("parceiro", parceiro.toString());
		request.addProperty("dataVisita", dataVisita.toString());
		request.addProperty("pedido", pedido.toString());
		// The local codPedido string is sent under the name pedidoNumero.
		request.addProperty("pedidoNumero", codPedido.toString());
		request.addProperty("valorPedido", valorPedido.toString());
		request.addProperty("prioridadeCidade", prioridadeCidade.toString());
		request.addProperty("cidade", cidade.toString());
		request.addProperty("justificativa", justificativa.toString());
		request.addProperty("vendedor", codVendedor);
	
		//DADOS SAO ENVIADOS PARA O SERVIDOR
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		//DEFINE QUE A ENTRADA DE DADOS SERA NESTE SOAPOBJECT
		envelope.setOutputSoapObject(request);

		//MONTA ENDERECO E TIMEOUT (1 MINUTO) PARA QUE A ACTION ACONTEÇA
		HttpTransportSE httpTransport = new HttpTransportSE(URL_WEBSERVICE, 60*1000);
		httpTransport.debug=false;
		try {
			httpTransport.call("", envelope);
			
			//CAPTURA SE EXISTIU ALGUM RETORNO DO SERVIDOR
			SoapPrimitive resultsRequest = (SoapPrimitive) envelope.getResponse();

			//RETORNA A VALIDACAO DO SERVIDOR NOS DADOS ENVIADOS
			return resultsRequest.toString();

		} catch (Exception e) {
			VariavelConexaoWs.erroConexao = true;
			e.printStackTrace();
			return e.getMessage(); //erro
		}
	}
	
}
