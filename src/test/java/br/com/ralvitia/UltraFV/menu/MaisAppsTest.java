package br.com.ralvitia.UltraFV.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.TesteBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu Mais Apps: a lista de apps e a abertura do escolhido pelo gerenciador de pacotes do aparelho.
 */
// Tela alta: os últimos itens do menu ficam visíveis sem rolar
@Config(qualifiers = "h1000dp")
public class MaisAppsTest extends TesteBase {

	/**
	 * Package of the only entry in this menu.
	 */
	private static final String LOGMEIN = "com.logmein.rescuemobile";

	/** Toca no LogMeIn da lista e devolve a tela que o app pediu para abrir. */
	private Intent abrirLogMeIn() {
		menu("Mais Apps");
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		// This menu has exactly one entry.
		assertEquals(1, linhas(lista));
		View linha = linha(lista, 0);
		assertEquals("LogMeIn", ((TextView) linha.findViewById(R.id.lvListaDetalheTituloAll)).getText().toString());
		assertEquals("App utilizado para suporte do sistema.", ((TextView) linha.findViewById(R.id.lvListaDetalheLegendaAll)).getText().toString());
		linha.performClick();
		idle();
		// getNextStartedActivity consumes the intent, so a second call would not return this one
		// again.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// instalado → abre o app
	@Test
	public void maisAppsAbreOAppInstalado() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName principal = new ComponentName(LOGMEIN, LOGMEIN + ".Principal");
		// Registering an activity with a MAIN/LAUNCHER filter before iniciar() makes the package
		// launchable, which is the installed case.
		pm.addActivityIfNotPresent(principal);
		IntentFilter lancador = new IntentFilter(Intent.ACTION_MAIN);
		lancador.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(principal, lancador);
		iniciar();

		Intent aberto = abrirLogMeIn();
		assertEquals(Intent.ACTION_MAIN, aberto.getAction());
		assertEquals(principal, aberto.getComponent());
	}

	// não instalado → página do app na loja
	@Test
	public void maisAppsSemOAppAbreALoja() {
		iniciar();
		// With no activity registered, the package counts as not installed, so the Google Play
		// page in pt_BR is expected.
		Intent aberto = abrirLogMeIn();
		assertEquals(Intent.ACTION_VIEW, aberto.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + LOGMEIN + "&hl=pt_BR"), aberto.getData());
	}
}
