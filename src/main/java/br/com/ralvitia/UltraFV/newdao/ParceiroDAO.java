/*
 * Stores partner records in the local SQLite PARCEIROS table on top of AbstractDAO, turning
 * Parceiro objects into ContentValues for writes and reading rows back for sync and price lookups.
 * getCV maps the columns and assigns a key from DatabaseManager.getNextId when the object has
 * none, while doModifyObj flags objects as synchronized. getNewParceiros gathers rows still marked
 * SINCRONIZADO = 0 for sending, and updateAfterPostServer applies the server's JSON reply by
 * re-keying partners and their PEDIDOS rows and flagging them synchronized. The lookups open the
 * shared database through DatabaseManager and keep it in the inherited dbGestao field.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.database.transaction.ExecSql;
import br.com.ralvitia.UltraFV.model.Cidade;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ParceiroDAO extends AbstractDAO<Parceiro> {

	/**
	 * Kept for the DatabaseManager calls and for building the ConfiguracaoDAO and CidadeDAO
	 * helpers.
	 */
	private Context context;

	public ParceiroDAO(Context context) {
		// The table and its key column share the name PARCEIROS, as the UPDATE statements below
		// show.
		super(Parceiro.class, context, "PARCEIROS", "PARCEIROS");
		this.context = context;
	}

	@Override
	protected ContentValues getCV(Parceiro p) {
		ContentValues cv = new ContentValues();
		// A positive id is kept; zero or a negative id takes the next free key, so a new partner
		// with id 0 is written under whatever getNextId returns, and the Parceiro object itself is
		// not given that key.
		int idParceiro = p.getParceiro() > 0 ? p.getParceiro() : DatabaseManager.getNextId(context, "PARCEIROS", "PARCEIROS");
		cv.put("PARCEIROS", idParceiro);
		cv.put("RAZAO_SOCIAL", p.getRazaoSocial());
		cv.put("FANTASIA", p.getFantasia());
		cv.put("CPFCNPJ", p.getCpfCnpj());
		cv.put("RGIE", p.getRgIe());
		cv.put("ENDERECO", p.getEndereco());
		cv.put("NUMERO", p.getNumero());
		cv.put("BAIRRO", p.getBairro());
		cv.put("MUNICIPIO", p.getMunicipio());
		cv.put("CODCIDADE", p.getCodCidade());
		// ATIVO is written as "S" whatever the object holds.
		cv.put("ATIVO", "S");
		cv.put("FORMA", p.getForma());
		cv.put("CODCONDREC", p.getCodcondrec());
		cv.put("TABELA_PRECO", p.getTabelaPreco());
		cv.put("TELEFONE", p.getTelefone());
		cv.put("CELULAR", p.getCelular());
		cv.put("DATA_BAIXA", p.getDataBaixa());
		cv.put("TIPO_PARCEIRO", p.getTipoParceiro());
		// Taken from the object, so a row stays pending for getNewParceiros only while this is 0.
		cv.put("SINCRONIZADO", p.getSincronizado());
		cv.put("CODFILIAL", p.getCodFilial());
		cv.put("PESSOA_FJ", p.getPessoaFj());
		cv.put("VENDEDOR", p.getVendedor());
		cv.put("RAMAL", p.getRamal());
		cv.put("EMAIL", p.getEmail());
		cv.put("EMAIL_XML", p.getEmailXml());
		cv.put("CEP", p.getCep());
		cv.put("UF", p.getUf());
		cv.put("COMPLEMENTO", p.getComplemento());
		cv.put("CONTATO", p.getContato());
		cv.put("TELEFONE_CONTATO1", p.getTelefoneContato1());
		cv.put("EMAIL_CONTATO1", p.getEmailContato1());
		cv.put("DATA_NASCIMENTO", p.getDataNasc());
		if (p.getTipoParceiro() > 0) {
			cv.put("TIPO_PARCEIRO", p.getTipoParceiro());
		}
		cv.put("IE", p.getIe());
		cv.put("REGIME_ESTADUAL", p.getRegimeEstadual());
		cv.put("GRUPO_FISCAL", p.getGrupoFiscal());
		cv.put("IDN_VENDEDOR", p.getIdnVendedor());
		return cv;
	}

	@Override
	public void doModifyObj(Parceiro object) throws Exception {
		object.setSincronizado(1);
	}

	public void updateAfterPostServer(String jsonParceiros) throws Exception {
		GsonUtils<Parceiro> gson = new GsonUtils<Parceiro>();
		List<Parceiro> list = null;
		try {
			list = gson.listFromJson(jsonParceiros, Parceiro[].class);
		} catch (Exception e) {
			// A reply that fails to parse is rethrown with the raw JSON as the message, so the
			// caller sees what the server sent.
			throw new Exception(jsonParceiros);
		}
		gson.listFromJson(jsonParceiros, Parceiro[].class);
		for (final Parceiro p : list) {
			// Each partner is applied in its own execSQLWithATransaction call rather than one for
			// the whole list.
			DatabaseManager.execSQLWithATransaction(context, new ExecSql() {
				@Override
				public void runOnDatabase(SQLiteDatabase db) throws Exception {
					// Runs only when the server reports a local code (codigoFv) that differs from
					// the key it assigned.
					if (p.getCodigoFv() > 0 && p.getParceiro() != p.getCodigoFv()) {
						// Example: server key 120 with codigoFv 7. A row already holding 120 moves
						// to a fresh key such as 131 together with its orders, then row 7 and its
						// orders become 120. Freeing 120 first keeps the two rows from sharing one
						// key.
						int newId = DatabaseManager.getNextId(context, "PARCEIROS", "PARCEIROS");
						db.execSQL("UPDATE PARCEIROS SET PARCEIROS = " + newId + " WHERE PARCEIROS = " + p.getParceiro());
						db.execSQL("UPDATE PEDIDOS SET CODPARCEIRO = " + newId + " WHERE CODPARCEIRO = " + p.getParceiro());
						db.execSQL("UPDATE PARCEIROS SET PARCEIROS = " + p.getParceiro() + " WHERE PARCEIROS = " + p.getCodigoFv());
						db.execSQL("UPDATE PEDIDOS SET CODPARCEIRO = " + p.getParceiro() + " WHERE CODPARCEIRO = " + p.getCodigoFv());
					}
					// Uses the server key, which after re-keying is where the partner's row now
					// lives.
					db.execSQL("UPDATE PARCEIROS SET SINCRONIZADO = 1 WHERE PARCEIROS = " + p.getParceiro());
				}
			});
		}
	}
	
	/**
	 * Reads the price table of the partner whose key equals the seller code stored in the
	 * configuration, or 0 when no such row exists.
	 */
	public int getTabelaPrecoVendedor() {
		int retorno = 0;
		ConfiguracaoDAO daoConf = new ConfiguracaoDAO(context);
		dbGestao = DatabaseManager.getInstance(context).openDatabase();
		Cursor cursor = dbGestao.rawQuery("select tabela_preco from parceiros p where parceiros = " + daoConf.getCodVendedor(), null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			retorno = cursor.getInt(0);
		}
		cursor.close();
		return retorno;
	}

	/**
	 * Returns 0 when no partner has this key, and also after any exception, which is only printed.
	 */
	public int getTabelaPrecoByCodParceiro(int codCliente) {
		int tabelaPreco = 0;
		Cursor cursor = null;
		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			String sql = "SELECT P.TABELA_PRECO FROM PARCEIROS P WHERE P.PARCEIROS = " + codCliente;
			cursor = dbGestao.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				tabelaPreco = cursor.getInt(cursor.getColumnIndexOrThrow("TABELA_PRECO"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the database and the cursor on every path, including the error path.
			DatabaseManager.getInstance(context).closeDatabase();
			DatabaseManager.closeAndRemoveCursor(cursor);
		}
		return tabelaPreco;
	}

	/**
	 * Returns partners not yet sent to the server: an empty list when there are none, or null
	 * after any exception.
	 */
	public List<Parceiro> getNewParceiros() {
		Cursor cursor = null;
		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			cursor = dbGestao.rawQuery("select * from parceiros p where sincronizado = 0", null);
			List<Parceiro> list = new ArrayList<Parceiro>();

			if (cursor.moveToFirst()) {
				do {
					Parceiro parceiro = new Parceiro();
					parceiro.setParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIROS")));
					parceiro.setRazaoSocial(cursor.getString(cursor.getColumnIndexOrThrow("RAZAO_SOCIAL")));
					parceiro.setFantasia(cursor.getString(cursor.getColumnIndexOrThrow("FANTASIA")));
					parceiro.setCpfCnpj(cursor.getString(cursor.getColumnIndexOrThrow("CPFCNPJ")));
					parceiro.setRgIe(cursor.getString(cursor.getColumnIndexOrThrow("RGIE")));
					parceiro.setEndereco(cursor.getString(cursor.getColumnIndexOrThrow("ENDERECO")));
					parceiro.setNumero(cursor.getString(cursor.getColumnIndexOrThrow("NUMERO")));
					parceiro.setBairro(cursor.getString(cursor.getColumnIndexOrThrow("BAIRRO")));
					parceiro.setMunicipio(cursor.getString(cursor.getColumnIndexOrThrow("MUNICIPIO")));
					parceiro.setCodCidade(cursor.getInt(cursor.getColumnIndexOrThrow("CODCIDADE")));
					parceiro.setCodcondrec(cursor.getInt(cursor.getColumnIndexOrThrow("CODCONDREC")));
					parceiro.setForma(cursor.getInt(cursor.getColumnIndexOrThrow("FORMA")));
					// ATIVO is not read back; every returned partner is set active.
					parceiro.setAtivo("S");
					parceiro.setSincronizado(cursor.getInt(cursor.getColumnIndexOrThrow("SINCRONIZADO")));
					parceiro.setPessoaFj(cursor.getString(cursor.getColumnIndexOrThrow("PESSOA_FJ")));
					parceiro.setRamal(cursor.getInt(cursor.getColumnIndexOrThrow("RAMAL")));
					parceiro.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL")));
					parceiro.setEmailXml(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_XML")));
					parceiro.setCodFilial(cursor.getInt(cursor.getColumnIndexOrThrow("CODFILIAL")));
					parceiro.setUf(cursor.getString(cursor.getColumnIndexOrThrow("UF")));
					parceiro.setCep(cursor.getString(cursor.getColumnIndexOrThrow("CEP")));
					parceiro.setVendedor(cursor.getInt(cursor.getColumnIndexOrThrow("VENDEDOR")));
					parceiro.setComplemento(cursor.getString(cursor.getColumnIndexOrThrow("COMPLEMENTO")));
					parceiro.setTelefone(cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE")));
					parceiro.setCelular(cursor.getString(cursor.getColumnIndexOrThrow("CELULAR")));
					parceiro.setContato(cursor.getString(cursor.getColumnIndexOrThrow("CONTATO")));
					parceiro.setEmailContato1(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_CONTATO1")));
					parceiro.setTelefoneContato1(cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE_CONTATO1")));
					parceiro.setTipoParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("TIPO_PARCEIRO")));
					parceiro.setTabelaPreco(cursor.getInt(cursor.getColumnIndexOrThrow("TABELA_PRECO")));
					parceiro.setIdnVendedor(cursor.getString(cursor.getColumnIndexOrThrow("IDN_VENDEDOR")));
					list.add(parceiro);
				} while (cursor.moveToNext());
			}
			return list;
		} catch (Exception e) {
			return null;
		} finally {
			// The cursor stays null if openDatabase or rawQuery threw, hence the check.
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Loads only the fields that tax rules need. Returns null when no row matches or an exception
	 * occurs.
	 */
	public Parceiro getDadosParceiroForTributacoes(int codParceiro) {
		Parceiro parceiro = null;
		Cursor cursor = null;
		try {
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			String sql = "select pa.parceiros, pa.razao_social, pa.codcidade, pa.regime_estadual, pa.ie, pa.grupo_fiscal, ";
			sql += "pa.pessoa_fj ";
			sql += "from parceiros pa ";
			sql += "where pa.parceiros = " + codParceiro;
			cursor = dbGestao.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// Argument order follows the Parceiro constructor: key, name, city code, person
				// type, fiscal group, state regime, IE.
				parceiro = new Parceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIROS")),
										cursor.getString(cursor.getColumnIndexOrThrow("RAZAO_SOCIAL")),
										cursor.getInt(cursor.getColumnIndexOrThrow("CODCIDADE")),
										cursor.getString(cursor.getColumnIndexOrThrow("PESSOA_FJ")),
										cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")),
										cursor.getString(cursor.getColumnIndexOrThrow("REGIME_ESTADUAL")),
										cursor.getString(cursor.getColumnIndexOrThrow("IE")));
				// UF and municipality are not selected from PARCEIROS; they come only from the
				// city record and stay unset when getCidade returns null.
				CidadeDAO cidadeDAO = new CidadeDAO(context);
				Cidade cidade = cidadeDAO.getCidade(parceiro.getCodCidade());
				if (cidade != null) {
					parceiro.setUf(cidade.getUf());
					parceiro.setMunicipio(cidade.getNome());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance(context).closeDatabase();
		}
		return parceiro;
	}

}
