package br.com.ralvitia.UltraFV;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.CRUDCidade;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.database.DatabaseManager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base dos testes: o Robolectric faz o papel do aparelho. Cada teste parte do lançador
 * UltraGestaoFVActivity, como o usuário, e lê o resultado na tela ou no banco do app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

	protected UltraGestaoFVActivity main;

	@Before
	public void prepararAparelho() throws Exception {
		// O DatabaseManager guarda o helper do primeiro contexto em campo estático: um aparelho novo por teste
		for (String nome : new String[]{"instance", "mDatabaseHelper"}) {
			// These names must match the private static fields of DatabaseManager; if they are
			// renamed there, getDeclaredField throws and every test fails before it starts.
			Field f = DatabaseManager.class.getDeclaredField(nome);
			f.setAccessible(true);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any Activity is built, so the launcher's permission checks pass from the
		// first screen.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK);
	}

	/** Abre o app pelo lançador (cria o banco na primeira vez). */
	protected UltraGestaoFVActivity iniciar() {
		main = Robolectric.buildActivity(UltraGestaoFVActivity.class).setup().get();
		// Runs work posted during startup before the menu is measured, so its adapter is already
		// filled.
		idle();
		desenhar(UltraGestaoFVActivity.menuGestao);
		return main;
	}

	/** Toca no item do menu principal com este texto. */
	protected void menu(String texto) {
		int posicao = -1;
		for (int i = 0; i < VariavelMenuGestaoFV.menuGestaoFVPOJO.size(); i++) {
			// There is no break, so the last matching item wins; a text that matches no item
			// leaves -1, which is passed on to linha.
			if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(i).getTextMenu().equals(texto)) posicao = i;
		}
		linha(UltraGestaoFVActivity.menuGestao, posicao).performClick();
		idle();
		desenhar(UltraGestaoFVActivity.menuGestao);
		desenhar(UltraGestaoFVActivity.conteudoMenu);
	}

	/** Mede e posiciona a vista como a tela faria (o ListView cria as linhas). */
	protected static void desenhar(View v) {
		// 1080 px wide exactly and at most 4000 px tall; rows below that height are not created by
		// the ListView, and linha then builds them from the adapter.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		// At least 1 px high, even when the measured height is 0.
		v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
		idle();
	}

	/** A linha 'posicao' de uma lista, criada pelo seu adapter. */
	protected static View linha(ListView lista, int posicao) {
		desenhar(lista);
		View v = lista.getChildAt(posicao - lista.getFirstVisiblePosition());
		// A row outside the laid-out area is built fresh by the adapter and is not a child of the
		// list, so clicking it runs only the view's own listeners, never the list's
		// OnItemClickListener.
		return v != null ? v : lista.getAdapter().getView(posicao, null, lista);
	}

	protected static int linhas(ListView lista) {
		ListAdapter a = lista.getAdapter();
		// A list without an adapter counts as 0 rows.
		return a == null ? 0 : a.getCount();
	}

	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	protected static AlertDialog ultimoDialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Os filtros das listas (Timer estático de 1 s) não disparam na tela de outro teste. */
	@After
	public void pararFiltros() {
		// The timers are static and outlive the test, so they are cancelled here before the next
		// test's screen exists.
		for (Timer t : new Timer[]{CRUDProdutos.myTimer, CRUDProdutosNovo.myTimer, CRUDParceiros.myTimer, CRUDCidade.myTimer}) {
			if (t != null) t.cancel();
		}
	}

	protected static String ultimoToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Context ctx() {
		// Before iniciar, main is null and the Application context is used; both open the same
		// database file by name.
		return main != null ? main : RuntimeEnvironment.getApplication();
	}

	/** O banco do app (UltraGestaoFV.db), para gravar entradas e conferir resultados. */
	protected SQLiteDatabase banco() {
		return ctx().openOrCreateDatabase("UltraGestaoFV.db", Context.MODE_PRIVATE, null);
	}

	protected String valor(String sql) {
		Cursor c = banco().rawQuery(sql, null);
		try {
			// Returns only the first column of the first row as text, or null when the query
			// returns no row.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
