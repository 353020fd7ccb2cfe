package br.com.ralvitia.UltraFV.financeiro;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;

import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.CRUDPerfilFinanceiro;
import br.com.ralvitia.UltraFV.TesteBase;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base dos testes que escolhem um cliente na tela de parceiros (CRUDParceiros), como nos títulos,
 * no perfil financeiro e no filtro dos relatórios.
 */
public abstract class TesteComParceiro extends TesteBase {

	/**
	 * These fields are static, so values left by an earlier test would carry into this one. They
	 * are reset before each test.
	 */
	@Before
	public void limparTelaDePedido() {
		// Estado estático que outras telas deixam: sem pedido aberto, sem itens, busca por razão social
		CRUDPedidos.eCodigo = null;
		CRUDPedidos.eDataPedido = null;
		CRUDPedidos.produtoPedidos.clear();
		CRUDPerfilFinanceiro.controler = false;
		VariavelParceiro.filtro = 1;
	}

	/** Grava o parceiro como a sincronização grava (newdao ParceiroDAO). */
	protected void gravarParceiro(int codigo, String razaoSocial, String nascimento) throws Exception {
		Parceiro p = new Parceiro();
		p.setParceiro(codigo);
		p.setRazaoSocial(razaoSocial);
		p.setFantasia(razaoSocial);
		p.setMunicipio("CIDADE");
		p.setBairro("CENTRO");
		p.setEndereco("RUA " + codigo);
		p.setCpfCnpj("");
		p.setDataBaixa("");
		// The phone is built from the code, for example 7 gives "3333-0007".
		p.setTelefone("3333-000" + codigo);
		p.setDataNasc(nascimento);
		new ParceiroDAO(ctx()).insertObject(p);
	}

	/** Segue a tela de parceiros que 'quemAbriu' iniciou e toca na linha do parceiro com este código. */
	protected void escolherParceiro(Activity quemAbriu, int codigo) throws Exception {
		Intent intent = shadowOf(quemAbriu).getNextStartedActivity();
		assertEquals(CRUDParceiros.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent that was started, so it gets the extras the caller
		// set.
		CRUDParceiros tela = Robolectric.buildActivity(CRUDParceiros.class, intent).setup().get();
		idle();
		ListView lista = CRUDParceiros.lParceiro;
		// O filtro da tela (Timer) refaz a lista 1 s depois de o campo mudar; o usuário toca depois disso.
		// Sem esperar, o filtro de uma tela anterior já fechada tomaria a lista estática desta.
		ListAdapter antes = lista.getAdapter();
		// This polls up to 30 × 100 ms = 3 s, longer than the 1 s timer, and stops as soon as the
		// adapter changes. After 3 s it goes on with the current adapter.
		for (int i = 0; i < 30 && lista.getAdapter() == antes; i++) {
			Thread.sleep(100);
			idle();
		}
		int posicao = -1;
		// If the code appears more than once, the last matching row is used.
		for (int i = 0; i < linhas(lista); i++) {
			if (((Parceiro) lista.getAdapter().getItem(i)).getParceiro() == codigo) posicao = i;
		}
		assertTrue("parceiro " + codigo + " não está na lista", posicao >= 0);
		linha(lista, posicao).performClick();
		idle();
		assertTrue("a tela de parceiros fecha após a escolha", tela.isFinishing());
	}
}
