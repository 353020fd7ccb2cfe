/*
 * Exercises the web service settings dialog against the test ERP: saving SOAP and REST addresses,
 * filling the addresses from a CNPJ lookup and testing the connection. abrirWebService configures
 * the app with a password and URL, opens the third Configuração entry and keeps the dialog in
 * tela. campo, tocarTestarConexao and buscarWeb all read tela, so abrirWebService must run first
 * in every test. Results are checked in the dialog's fields, in toasts and in the CONFIGURACAO and
 * CONFIGURACOES_LOCAIS tables.
 */
package br.com.ralvitia.UltraFV.sync;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Configuração → "Web Service": gravar os endereços SOAP e REST, buscar os web services pelo CNPJ da empresa
 * e testar a conexão, contra o ERP de teste.
 */
public class ConfiguracaoWebServiceTest extends TesteErpBase {

	/**
	 * Fixed addresses typed into the fields; testarConexao also derives from INTERNO an internal
	 * address that is expected to fail.
	 */
	private static final String INTERNO = "http://192.168.0.10/WSUltra.asmx";
	private static final String EXTERNO = "http://erp.example.com/WSUltra.asmx";

	private AlertDialog tela;

	/** Vendedor e web service já configurados; abre Configuração → Web Service. */
	private void abrirWebService(String senha, String web) throws Exception {
		iniciar();
		configurarApp(senha, web);
		menu("Configuração");
		// Index 2 of the menu list is the Web Service entry, as the title check confirms.
		linha(UltraGestaoFVActivity.conteudoMenu, 2).performClick();
		idle();
		tela = ultimoDialogo();
		assertEquals("Web Service", shadowOf(tela).getTitle().toString());
	}

	private EditText campo(int id) {
		return (EditText) tela.findViewById(id);
	}

	private TextView tocarTestarConexao() {
		tela.findViewById(R.id.ibConexao).performClick();
		idle();
		// The connection result is written into this text view of the same dialog, not into a
		// toast.
		return (TextView) tela.findViewById(R.id.tvErrorVendSenha);
	}

	/** "Buscar Web": informa o CNPJ no diálogo e confirma; devolve o diálogo do CNPJ. */
	private AlertDialog buscarWeb(String cnpj) {
		tela.findViewById(R.id.ibBuscarWeb).performClick();
		idle();
		AlertDialog dialogo = ultimoDialogo();
		assertEquals("Informe o cnpj", shadowOf(dialogo).getTitle().toString());
		((EditText) shadowOf(dialogo).getView()).setText(cnpj);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return dialogo;
	}

	@Test
	public void gravarEnderecosSoapERest() throws Exception {
		abrirWebService(SENHA, url());
		// The internal field starts with the URL passed to configurarApp.
		assertEquals(url(), campo(R.id.etWSInterno).getText().toString());

		campo(R.id.etWSInterno).setText(INTERNO);
		campo(R.id.etWSExterno).setText(EXTERNO);
		((Switch) tela.findViewById(R.id.swUtilizaApiREST)).setChecked(true);
		campo(R.id.edWsRestIp).setText("rest.local");
		campo(R.id.edWsRestPorta).setText("8080");
		tela.findViewById(R.id.ibSalvar).performClick();
		idle();

		assertEquals("Configuração cadastrada com sucesso.", ultimoToast());
		assertFalse(tela.isShowing());
		// ID, SENHA and FILIAL keep 7, 123 and 1 after the save, and the row count of 1 shows the
		// row was updated rather than duplicated.
		assertEquals(INTERNO + "|" + EXTERNO + "|7|123|1", valor("SELECT WSINTERNO || '|' || WSEXTERNO || '|' || ID || '|' || SENHA || '|' || FILIAL FROM CONFIGURACAO"));
		assertEquals("1", valor("SELECT COUNT(*) FROM CONFIGURACAO"));
		assertEquals("S", valor("SELECT VALOR FROM CONFIGURACOES_LOCAIS WHERE PARAMETRO = 'UTILIZA_API_REST'"));
		// The host is stored upper-cased: rest.local becomes REST.LOCAL.
		assertEquals("REST.LOCAL", valor("SELECT VALOR FROM CONFIGURACOES_LOCAIS WHERE PARAMETRO = 'WS_API_REST_IP'"));
		assertEquals("8080", valor("SELECT VALOR FROM CONFIGURACOES_LOCAIS WHERE PARAMETRO = 'WS_API_REST_PORTA'"));
	}

	@Test
	public void buscarWebPeloCnpj() throws Exception {
		// The ERP row links the unformatted CNPJ to both addresses.
		tabela("WEBSERVICES", "[{\"CNPJ\":\"11222333000181\",\"WEB_SERVICE_INTERNO\":\"" + INTERNO + "\",\"WEB_SERVICE_EXTERNO\":\"" + EXTERNO + "\"}]");
		abrirWebService(SENHA, url());

		buscarWeb("11222333000181");
		assertEquals(INTERNO, campo(R.id.etWSInterno).getText().toString());
		assertEquals(EXTERNO, campo(R.id.etWSExterno).getText().toString());
		// só na tela até o Salvar
		assertEquals(url(), valor("SELECT WSINTERNO FROM CONFIGURACAO"));
	}

	@Test
	public void buscarWebComCnpjInvalidoDesconhecidoOuSemEnderecos() throws Exception {
		// The only ERP row has a formatted CNPJ and null addresses, so the three lookups below
		// reach the invalid, not-found and no-addresses messages in turn.
		tabela("WEBSERVICES", "[{\"CNPJ\":\"98.765.432/0001-98\",\"WEB_SERVICE_INTERNO\":null,\"WEB_SERVICE_EXTERNO\":null}]");
		abrirWebService(SENHA, url());

		// 11222333000182 fails the CNPJ check digits; the toast shows it formatted and a fresh
		// CNPJ dialog opens for another try.
		AlertDialog primeiro = buscarWeb("11222333000182");
		assertEquals("11.222.333/0001-82 - Inválido.", ultimoToast());
		assertNotSame(primeiro, ultimoDialogo());
		assertEquals("Informe o cnpj", shadowOf(ultimoDialogo()).getTitle().toString());

		buscarWeb("45321098000117");
		assertEquals("Cnpj não foi encontrado!", ultimoToast());

		buscarWeb("98765432000198");
		assertEquals("WebServices não foram encontrados!", ultimoToast());
		// None of the failed lookups changed the internal field.
		assertEquals(url(), campo(R.id.etWSInterno).getText().toString());
	}

	@Test
	public void testarConexao() throws Exception {
		abrirWebService(SENHA, url());

		// With the external field empty, only the internal address can answer.
		campo(R.id.etWSExterno).setText("");
		TextView resultado = tocarTestarConexao();
		assertEquals("Sistema conectado ao Web Service interno.", resultado.getText().toString());
		// Green marks success; testarConexaoComSenhaErrada expects red for failure.
		assertEquals(Color.parseColor("#00FF00"), resultado.getCurrentTextColor());

		campo(R.id.etWSExterno).setText(url());
		// Port 1 on the loopback address is expected to refuse the internal attempt, so the
		// external URL is the one that answers.
		campo(R.id.etWSInterno).setText(INTERNO.replace("192.168.0.10", "127.0.0.1:1"));
		assertEquals("Sistema conectado ao Web Service externo.", tocarTestarConexao().getText().toString());
	}

	@Test
	public void testarConexaoComSenhaErrada() throws Exception {
		// The server is reachable but the password is wrong, which must give the failure message.
		abrirWebService("senha-errada", url());
		TextView resultado = tocarTestarConexao();
		assertEquals("Falha na conexão, verifique e tente novamente.", resultado.getText().toString());
		assertEquals(Color.parseColor("#FF0000"), resultado.getCurrentTextColor());
	}
}
