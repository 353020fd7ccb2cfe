package br.com.ralvitia.UltraFV.configuracao;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.TesteBase;

/**
 * Passos comuns dos testes do menu Configuração: abrir um item da lista, preencher, Salvar e ler o que foi gravado.
 */
public abstract class TelaConfiguracao extends TesteBase {

	/** Abre o app, toca em "Configuração" e no item com este título; devolve o diálogo aberto. */
	protected AlertDialog abrirConfiguracao(String titulo) {
		// The app starts only when no activity is running yet, so a second call reuses the current
		// one.
		if (main == null) {
			iniciar();
		}
		menu("Configuração");
		return abrirItem(titulo);
	}

	/** Toca no item da lista de configurações já na tela. */
	protected AlertDialog abrirItem(String titulo) {
		int posicao = posicao(titulo);
		linha(UltraGestaoFVActivity.conteudoMenu, posicao).performClick();
		// The looper is drained so the dialog opened by the click exists before ultimoDialogo
		// reads it.
		idle();
		return ultimoDialogo();
	}

	/**
	 * The index follows configuracaoMenuPOJO, the list behind the menu rows. It is -1 when no item
	 * has this title, which is how a hidden item is checked.
	 */
	protected static int posicao(String titulo) {
		for (int i = 0; i < VariavelConfiguracao.configuracaoMenuPOJO.size(); i++) {
			if (VariavelConfiguracao.configuracaoMenuPOJO.get(i).getTitulo().equals(titulo)) return i;
		}
		return -1;
	}

	protected static void salvar(AlertDialog dialogo) {
		dialogo.findViewById(R.id.ibSalvar).performClick();
		idle();
	}

	protected static void escrever(AlertDialog dialogo, int id, String texto) {
		((TextView) dialogo.findViewById(id)).setText(texto);
	}

	protected static String texto(AlertDialog dialogo, int id) {
		return ((TextView) dialogo.findViewById(id)).getText().toString();
	}

	protected static void marcar(AlertDialog dialogo, int id) {
		((CompoundButton) dialogo.findViewById(id)).setChecked(true);
	}

	protected static boolean marcado(AlertDialog dialogo, int id) {
		return ((CompoundButton) dialogo.findViewById(id)).isChecked();
	}

	/** Coluna da única linha de CONFIGURACAO. */
	protected String configuracao(String coluna) {
		// The column name is quoted so names that are SQL keywords, such as LIKE, still work.
		return valor("SELECT \"" + coluna + "\" FROM CONFIGURACAO");
	}

	/** VALOR do parâmetro em CONFIGURACOES_LOCAIS. */
	protected String local(String parametro) {
		return valor("SELECT VALOR FROM CONFIGURACOES_LOCAIS WHERE PARAMETRO = '" + parametro + "'");
	}
}
