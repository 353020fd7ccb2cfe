/*
 * Checks the Backup and Restaurar items of the configuration screen against the app's real
 * database. A backup is expected to copy the database to Ultra/Dados under the app's external
 * files directory and to start a chooser for sending the copy by e-mail. conteudo dumps every
 * table, so the copy and the live database can be compared row by row. A restore must bring back
 * the rows of the last backup, and pending orders add a second confirmation. A denied write
 * permission or a missing copy ends in a toast, with the data left unchanged.
 */
package br.com.ralvitia.UltraFV.configuracao;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Configuração → Backup e Restaurar: a cópia do banco em Ultra/Dados, o envio pelo app de e-mail
 * e a volta dos dados copiados.
 */
public class BackupTest extends TelaConfiguracao {

	/**
	 * The path where a backup is expected; getExternalFilesDir("") is the app's own external files
	 * directory.
	 */
	private File copia() {
		return new File(ctx().getExternalFilesDir(""), "/Ultra/Dados/UltraGestaoFV.db");
	}

	private void confirmar(AlertDialog dialogo) {
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String mensagem(AlertDialog dialogo) {
		return shadowOf(dialogo).getMessage().toString();
	}

	private Intent proximaTela() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Todas as linhas de todas as tabelas do banco, em texto. */
	private static String conteudo(SQLiteDatabase db) {
		// Tables come from sqlite_master sorted by name, and rows are sorted by their first
		// column, with each value followed by '|'. Two databases therefore give the same text only
		// when they hold the same tables with the same rows in that order. Table names are quoted
		// so reserved words still work.
		StringBuilder sb = new StringBuilder();
		Cursor tabelas = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null);
		while (tabelas.moveToNext()) {
			Cursor c = db.rawQuery("SELECT * FROM \"" + tabelas.getString(0) + "\" ORDER BY 1", null);
			sb.append(tabelas.getString(0)).append(':');
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append('|');
				sb.append('\n');
			}
			c.close();
		}
		tabelas.close();
		return sb.toString();
	}

	private void inserirDados() {
		// Distinct values in CONFIGURACAO plus one client row give a restore something to bring
		// back; ID 77 is checked after restoring.
		banco().execSQL("UPDATE CONFIGURACAO SET ID = 77, SENHA = 'copia', FILIAL = 4");
		banco().execSQL("INSERT INTO PARCEIROS (PARCEIROS, RAZAO_SOCIAL, SINCRONIZADO) VALUES (5, 'MERCADO SOL', 0)");
	}

	@Test
	public void backupCopiaOBancoEEntregaAoEmail() {
		iniciar();
		inserirDados();
		AlertDialog pergunta = abrirConfiguracao("Backup");
		assertEquals("Deseja realmente realizar uma cópia do banco de dados?", mensagem(pergunta));
		confirmar(pergunta);

		assertEquals("Banco de dados copiado com sucesso!", ultimoToast());
		assertTrue(copia().exists());
		SQLiteDatabase copiado = SQLiteDatabase.openDatabase(copia().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The whole database is compared, not just the existence of the file.
		assertEquals(conteudo(banco()), conteudo(copiado));
		copiado.close();

		Intent seletor = proximaTela();
		assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
		Intent envio = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals(Uri.fromFile(copia()), envio.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void restaurarDevolveAsLinhasDoBackup() {
		iniciar();
		inserirDados();
		confirmar(abrirConfiguracao("Backup"));
		String salvo = conteudo(banco());

		// An update, a delete and an insert on three tables, so the restore must undo all three
		// kinds of change; assertNotEquals proves the dump sees them.
		banco().execSQL("UPDATE CONFIGURACAO SET ID = 88");
		banco().execSQL("DELETE FROM PARCEIROS");
		banco().execSQL("INSERT INTO PARAMETRO (PARAMETRO, VALOR) VALUES ('DEPOIS', 'X')");
		assertNotEquals(salvo, conteudo(banco()));

		AlertDialog pergunta = abrirItem("Restaurar");
		assertEquals("Os dados atuais serão PERDIDOS!\nSerá restaurado o último backup feito.\nVocê tem certeza que deseja efetuar o processo? ",
				mensagem(pergunta));
		confirmar(pergunta);

		assertEquals("Banco de dados restaurado com sucesso!", ultimoToast());
		assertEquals(salvo, conteudo(banco()));
		assertEquals("77", configuracao("ID"));
	}

	// Pedidos não sincronizados: um segundo aviso antes do backup e da restauração; "Não" não copia nada
	@Test
	public void pedidosPendentesPedemUmaSegundaConfirmacao() {
		iniciar();
		// A single order with STATUS A SINCRONIZAR is enough to trigger the second warning.
		banco().execSQL("INSERT INTO PEDIDOS (CODPEDIDO, STATUS) VALUES (1, 'A SINCRONIZAR')");
		confirmar(abrirConfiguracao("Backup"));
		AlertDialog aviso = ultimoDialogo();
		assertEquals("Você tem pedido que não estão sincronizados, tem certeza que deseja realizar uma cópia do banco de dados?", mensagem(aviso));
		aviso.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(copia().exists());
		assertNull(proximaTela());

		confirmar(abrirItem("Restaurar"));
		aviso = ultimoDialogo();
		assertEquals("Você tem pedidos que não estão sincronizados, tem certeza que deseja realizar a restauração do banco de dados?", mensagem(aviso));
		aviso.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("A SINCRONIZAR", valor("SELECT STATUS FROM PEDIDOS WHERE CODPEDIDO = 1"));
	}

	// Falhas tratadas: sem permissão de escrita não há backup; sem backup a restauração avisa e o banco fica como está
	@Test
	public void semPermissaoOuSemBackupOAppAvisa() {
		iniciar();
		inserirDados();
		// TesteBase grants WRITE_EXTERNAL_STORAGE before each test; denying it here makes the
		// backup fail.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		confirmar(abrirConfiguracao("Backup"));
		assertEquals("Não foi possível gerar o backup. \nPermissão não concedida.", ultimoToast());
		assertFalse(copia().exists());

		// No copy was made, so the restore fails and leaves ID 77 and the client row in place.
		confirmar(abrirItem("Restaurar"));
		assertEquals("Falha ao restaurar o banco de dados!", ultimoToast());
		assertEquals("77", configuracao("ID"));
		assertEquals("MERCADO SOL", valor("SELECT RAZAO_SOCIAL FROM PARCEIROS WHERE PARCEIROS = 5"));
	}
}
