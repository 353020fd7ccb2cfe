package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.TesteBase;
import br.com.ralvitia.UltraFV.model.Parceiro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Passos do usuário na tela de pedido: abrir "Novo", escolher o parceiro,
 * abrir a lista de produtos, tocar um produto e Adicionar, Salvar.
 */
public abstract class TelaPedidoBase extends TesteBase {

	/**
	 * Set by seguirPedido. Helpers that touch the order screen need novoPedido or seguirPedido to
	 * have run first.
	 */
	protected CRUDPedidos pedido;
	protected ActivityController<CRUDPedidos> controlePedido;

	/** Abre o app com os dados-base gravados e limpa o estado estático que os testes anteriores deixaram. */
	protected void iniciarComDados() {
		// Static fields keep their values across tests in the same process. They are reset before
		// iniciar so the app starts from defaults.
		VariavelMenuGestaoFV.editarPedido = false;
		VariavelMenuGestaoFV.duplicarPedido = false;
		VariavelMenuGestaoFV.novaTela = false;
		VariavelMenuGestaoFV.codigoPedido = 0;
		CRUDRotas.posicaoRotaSelecionada = -1;
		VariavelProduto.telaProduto = false;
		VariavelProduto.telaGrade = false;
		VariavelProduto.telaDesconto = false;
		VariavelProduto.telaUnidadeMedida = false;
		VariavelProduto.filtro = 1;
		VariavelProduto.uniMedida = "";
		VariavelParceiro.filtro = 1;
		iniciar();
		// The base data is written once the app has started.
		DadosPedido.gravar(ctx());
	}

	/** Segue a tela que a atividade 'de' acabou de abrir. */
	protected <T extends Activity> T seguir(Activity de, Class<T> classe) {
		return controleDe(de, classe).get();
	}

	protected <T extends Activity> ActivityController<T> controleDe(Activity de, Class<T> classe) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// screen or null.
		Intent intent = shadowOf(de).getNextStartedActivity();
		assertNotNull("nenhuma tela aberta por " + de.getClass().getSimpleName(), intent);
		assertTrue("abriu " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(classe.getName()));
		// setup() runs create, start and resume with the original intent, so its extras reach the
		// new screen.
		ActivityController<T> controle = Robolectric.buildActivity(classe, intent).setup();
		idle();
		return controle;
	}

	/** Pedidos → "Novo". */
	protected CRUDPedidos novoPedido() {
		main.findViewById(R.id.ibNovoElemento).performClick();
		idle();
		return seguirPedido();
	}

	/** Segue a tela de pedido aberta pela tela principal (Novo, Editar, Copiar, rota). */
	protected CRUDPedidos seguirPedido() {
		// The controller is kept so voltarAoPedido can pause and resume this same screen.
		controlePedido = controleDe(main, CRUDPedidos.class);
		pedido = controlePedido.get();
		return pedido;
	}

	/** Botão do parceiro → lista de parceiros. */
	protected CRUDParceiros abrirParceiros() {
		pedido.findViewById(R.id.ibParceiroPedido).performClick();
		idle();
		return seguir(pedido, CRUDParceiros.class);
	}

	/** Toca a linha do parceiro com este código na lista de parceiros. */
	protected void tocarParceiro(int codigo) {
		ListView lista = CRUDParceiros.lParceiro;
		for (int i = 0; i < linhas(lista); i++) {
			if (((Parceiro) lista.getAdapter().getItem(i)).getParceiro() == codigo) {
				linha(lista, i).performClick();
				idle();
				return;
			}
		}
		// An absent partner fails loudly instead of touching some other row.
		throw new AssertionError("parceiro " + codigo + " não está na lista");
	}

	/** Escolhe o parceiro sem mensagens e volta ao pedido. */
	protected void escolherParceiro(int codigo) {
		// Only for partners with no A/R message. Those open a dialog and keep the list open, so
		// call tocarParceiro directly for them.
		abrirParceiros();
		tocarParceiro(codigo);
		voltarAoPedido();
	}

	/** A tela de cima terminou: o pedido volta a aparecer (onResume). */
	protected void voltarAoPedido() {
		// Replaying pause/resume runs onResume, where the order screen reads what the screen above
		// left.
		controlePedido.pause().resume();
		idle();
	}

	/** Botão Produtos → lista de produtos. */
	protected CRUDProdutos abrirProdutos() {
		pedido.findViewById(R.id.btProdutosPedido).performClick();
		idle();
		return seguir(pedido, CRUDProdutos.class);
	}

	/** Posição, na lista de produtos carregada, da primeira linha deste produto/classe. */
	protected static int posicaoProduto(int codigo, int classe) {
		// The index found in the DAO's static list is used as a row of lProdutos, so both must
		// share the same order.
		for (int i = 0; i < ProdutosPocketDAO.listaProdutoPockets.size(); i++) {
			if (ProdutosPocketDAO.listaProdutoPockets.get(i).getCodProduto() == codigo
					&& ProdutosPocketDAO.listaProdutoPockets.get(i).getCodProdutoClass() == classe) return i;
		}
		throw new AssertionError("produto " + codigo + "/" + classe + " não está na lista");
	}

	/** Toca o produto na lista de produtos (seleciona e preenche o preço). */
	protected static void tocarProduto(int codigo, int classe) {
		linha(CRUDProdutos.lProdutos, posicaoProduto(codigo, classe)).performClick();
		idle();
	}

	/** Toca a linha de um produto numa unidade de medida (código da UNIDADEMEDIDA). */
	protected static void tocarProdutoUnidade(int codigo, int codUnidade) {
		for (int i = 0; i < ProdutosPocketDAO.listaProdutoPockets.size(); i++) {
			if (ProdutosPocketDAO.listaProdutoPockets.get(i).getCodProduto() == codigo
					&& ProdutosPocketDAO.listaProdutoPockets.get(i).getCodUnidadeMedida() == codUnidade) {
				linha(CRUDProdutos.lProdutos, i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("produto " + codigo + " un " + codUnidade + " não está na lista");
	}

	/** Toca o produto, digita a quantidade e toca Adicionar. */
	protected static void adicionar(CRUDProdutos produtos, int codigo, String quantidade) {
		// Always class 1 of the product.
		tocarProduto(codigo, 1);
		CRUDProdutos.eQuantidade.setText(quantidade);
		idle();
		produtos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
	}

	/** Volta da lista de produtos ao pedido. */
	protected void fecharProdutos(CRUDProdutos produtos) {
		// Back closes the list. The order then has to be resumed to show the new items.
		produtos.onBackPressed();
		idle();
		voltarAoPedido();
	}

	/** Salvar → "Deseja concluir o pedido?" → o botão (BUTTON_POSITIVE = Concluir, BUTTON_NEUTRAL = Não concluir). */
	protected void salvar(int botao) {
		pedido.findViewById(R.id.ibSalvar).performClick();
		idle();
		// Takes the newest dialog. If Salvar shows an error dialog instead, the button pressed is
		// that dialog's.
		ultimoDialogo().getButton(botao).performClick();
		idle();
	}

	/** Cria pelo app um pedido do parceiro com um item e o grava (concluído ou não); devolve o CODPEDIDO. */
	protected int criarPedido(int parceiro, int produto, String quantidade, boolean concluir) {
		novoPedido();
		escolherParceiro(parceiro);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, produto, quantidade);
		fecharProdutos(produtos);
		salvar(concluir ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL);
		// Relies on the new order having the highest CODPEDIDO.
		return Integer.parseInt(valor("SELECT MAX(CODPEDIDO) FROM PEDIDOS"));
	}

	/** Toca, na lista de pedidos da tela principal, a linha do pedido. */
	protected void tocarPedidoNaLista(int codPedido) {
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		for (int i = 0; i < linhas(lista); i++) {
			// Uses selectPedidosPOJOs positions as list rows, so both must share the same order.
			if (VariavelMenuGestaoFV.selectPedidosPOJOs.get(i).getCodPedido() == codPedido) {
				linha(lista, i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("pedido " + codPedido + " não está na lista");
	}

	protected static String texto(android.app.Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	protected static String titulo(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	protected static void clicar(android.app.Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	protected int contar(String sql) {
		return Integer.parseInt(valor(sql));
	}

	/** Espera o filtro com temporizador de 1 s das listas (Timer → runOnUiThread). */
	protected static void esperarFiltro() {
		// 1300 ms = the 1 s timer plus margin for the posted UI work.
		esperar(1300);
	}

	/** Deixa passar ms de tempo real (temporizadores, tarefas em segundo plano) e roda o que chegou à tela. */
	protected static void esperar(long ms) {
		try {
			// A real sleep, because the Timer runs on its own thread. idle() then runs what it
			// posted to the UI thread.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle();
	}

	protected static boolean visivel(View v) {
		// A null view counts as not visible.
		return v != null && v.getVisibility() == View.VISIBLE;
	}
}
