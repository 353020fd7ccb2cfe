package br.com.ralvitia.UltraFV.menu;

import org.junit.Test;
import org.robolectric.annotation.Config;

import br.com.ralvitia.UltraFV.TesteBase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Menu Sair: a tela principal fecha.
 */
// Tela alta: os últimos itens do menu ficam visíveis sem rolar
@Config(qualifiers = "h1000dp")
public class SairTest extends TesteBase {

	@Test
	public void sairFechaOApp() {
		iniciar();
		// isFinishing only turns true once finish() has been called, so the test needs no activity
		// teardown.
		assertFalse(main.isFinishing());
		menu("Sair");
		assertTrue(main.isFinishing());
	}
}
