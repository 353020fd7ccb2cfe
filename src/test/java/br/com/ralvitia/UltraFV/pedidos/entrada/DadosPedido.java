/*
 * Seeds the app's SQLite database with the records an order-entry test needs, then sets the
 * preferences of a same-day sync and reloads the parameter list the app reads. gravar opens the
 * database by name and writes the seller, city, units, three partners (two of them with messages),
 * payment forms, conditions with their terms, one price table, one operation, the products and a
 * fixed set of parameters, then closes it before touching preferences. Each row goes through
 * inserir, so any rejected row throws and fails the test. The public parametro and rota open and
 * close their own connection, so a test can call them after gravar; parametro also reloads the
 * parameter list so the app sees the new value.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.util.Preference;

/**
 * Dados-base de um pedido, como uma sincronização total ([SYNC]) e a configuração ([CFG]) deixariam no aparelho:
 * parceiros, produtos, formas, condições (+prazos), tabelas de preço, operações e parâmetros.
 * Uso: depois de iniciar() (que cria o banco), chamar DadosPedido.gravar(ctx).
 * Compartilhado pelos testes de entrada de pedidos (ENT-*): só acrescentar, não mudar o que existe.
 */
public final class DadosPedido {

	/**
	 * Every method opens the database by this file name with openOrCreateDatabase, which creates
	 * an empty file if the name does not match the app's. The inserts would then throw for lack of
	 * tables.
	 */
	public static final String BANCO = "UltraGestaoFV.db";

	/**
	 * Written into CONFIGURACAO.ID and into the VENDEDOR column of every partner row.
	 */
	public static final int VENDEDOR = 7;
	/**
	 * Used as CODCIDADE of every partner and as CIDADE of every route row.
	 */
	public static final int CIDADE = 1;

	/** Parceiro sem mensagens: forma FORMA, condição CONDICAO, tabela TABELA, e-mail EMAIL. */
	public static final int PARCEIRO = 1001;
	public static final String RAZAO_SOCIAL = "MERCADO BOM PRECO LTDA";
	public static final String FANTASIA = "BOM PRECO";
	public static final String EMAIL = "compras@bompreco.com.br";
	/** Parceiro com uma mensagem de aviso (MENSAGEM_PARCEIRO RESTRICAO 'A'). */
	public static final int PARCEIRO_AVISO = 1002;
	public static final String RAZAO_AVISO = "PADARIA AVISO LTDA";
	public static final String MENSAGEM_AVISO = "Cliente com titulo em atraso";
	/** Parceiro com uma restrição (MENSAGEM_PARCEIRO RESTRICAO 'R'). */
	public static final int PARCEIRO_RESTRITO = 1003;
	public static final String RAZAO_RESTRITO = "BAR RESTRITO LTDA";
	public static final String MENSAGEM_RESTRICAO = "Cliente bloqueado pelo financeiro";

	/**
	 * parceiro() gives every partner FORMA, CONDICAO and TABELA as its defaults. The other codes
	 * here are only referenced by tests that pick them.
	 */
	public static final int FORMA = 1;             // DINHEIRO
	public static final int FORMA_BOLETO = 2;      // BOLETO
	public static final int CONDICAO = 10;         // A VISTA, prazo 0
	public static final int CONDICAO_30 = 11;      // 30 DIAS, prazo 30, valor mínimo 500,00
	public static final int TABELA = 1;            // TABELA PADRAO (liberada)
	public static final int OPERACAO = 1;          // VENDA

	/** Produtos simples (classe 1, unidade UN): código, nome, preço, peso. */
	public static final int PRODUTO = 500;         // ARROZ TIPO 1 5KG, 20,00, estoque 100, peso 5
	public static final String NOME_PRODUTO = "ARROZ TIPO 1 5KG";
	/**
	 * The rows store prices as comma text ("20,00"), while these doubles let tests do arithmetic
	 * without parsing.
	 */
	public static final double PRECO_PRODUTO = 20.0;
	public static final int PRODUTO_2 = 501;       // FEIJAO CARIOCA 1KG, 8,50, estoque 50, peso 1, ref. fábrica REF-FEIJAO, barras 7890000000501
	public static final String NOME_PRODUTO_2 = "FEIJAO CARIOCA 1KG";
	public static final double PRECO_PRODUTO_2 = 8.5;
	public static final String REF_PRODUTO_2 = "REF-FEIJAO";
	public static final String BARRAS_PRODUTO_2 = "7890000000501";
	/** Produto com unidades de medida: UN (padrão, 1) e CX (12); preço 3,00 a unidade. */
	public static final int PRODUTO_UM = 502;
	public static final String NOME_PRODUTO_UM = "OLEO DE SOJA 900ML";
	public static final double PRECO_PRODUTO_UM = 3.0;
	/**
	 * Codes of the two UNIDADEMEDIDA rows of PRODUTO_UM. The CX row has QUANTIDADE 12 and the UN
	 * row is the one marked UND_PADRAO 'S'.
	 */
	public static final int UNIDADE_UN = 5021, UNIDADE_CX = 5022;
	/** Produto de grade (IDN_GRADE 'S'): classes 1 (linha AZUL, coluna P) e 2 (linha AZUL, coluna M), preço 30,00. */
	public static final int PRODUTO_GRADE = 600;
	public static final String NOME_PRODUTO_GRADE = "CAMISETA BASICA";
	public static final double PRECO_PRODUTO_GRADE = 30.0;

	/**
	 * Holds only static members and constants, so it is never instantiated.
	 */
	private DadosPedido() {
	}

	/** Grava os dados-base e as preferências de uma sincronização feita hoje; recarrega os parâmetros do app. */
	public static void gravar(Context ctx) {
		SQLiteDatabase db = ctx.openOrCreateDatabase(BANCO, Context.MODE_PRIVATE, null);
		try {
			// The UPDATE has no WHERE, so it rewrites every CONFIGURACAO row. If that table is
			// empty it changes nothing, so the seller id is not set.
			db.execSQL("UPDATE CONFIGURACAO SET ID = " + VENDEDOR + ", SENHA = '123', FILIAL = '1'");
			inserir(db, "CIDADE", "CODIGO", CIDADE, "CIDADE", "CURITIBA", "UF", "PR");
			inserir(db, "UNIT_REGISTRATION", "UNIDADE", "UN", "DESCRICAO", "UNIDADE", "IDN_CONSIDERAR_VOLUME", "N");
			inserir(db, "UNIT_REGISTRATION", "UNIDADE", "CX", "DESCRICAO", "CAIXA", "IDN_CONSIDERAR_VOLUME", "N");

			parceiro(db, PARCEIRO, RAZAO_SOCIAL, FANTASIA, EMAIL);
			parceiro(db, PARCEIRO_AVISO, RAZAO_AVISO, "AVISO", "");
			parceiro(db, PARCEIRO_RESTRITO, RAZAO_RESTRITO, "RESTRITO", "");
			inserir(db, "MENSAGEM_PARCEIRO", "PARCEIRO", PARCEIRO_AVISO, "DATA", "2024-01-01", "RESTRICAO", "A", "MENSAGEM", MENSAGEM_AVISO, "OPERADOR", 1);
			inserir(db, "MENSAGEM_PARCEIRO", "PARCEIRO", PARCEIRO_RESTRITO, "DATA", "2024-01-01", "RESTRICAO", "R", "MENSAGEM", MENSAGEM_RESTRICAO, "OPERADOR", 1);

			inserir(db, "FORMAS_PAGAR_RECEBER", "FORMA", FORMA, "DSCFORMA", "DINHEIRO", "LIBERAR_INTERNET", "S", "ATIVO", "S");
			inserir(db, "FORMAS_PAGAR_RECEBER", "FORMA", FORMA_BOLETO, "DSCFORMA", "BOLETO", "LIBERAR_INTERNET", "S", "ATIVO", "S");
			// Both conditions store INTDIAS_FIXO 0; their day counts (0 and 30) live in
			// CONDICOES_RECEBIMENTO_PRAZO below. VALOR_MINIMO is stored as comma text, "500,00"
			// for the 30-day one.
			inserir(db, "CONDICOES_RECEBIMENTO", "CODCONDREC", CONDICAO, "DSCCONDREC", "A VISTA", "INTDIAS_FIXO", 0, "ATIVO", "S",
					"LIBERAR_INTERNET", "S", "VALOR_MINIMO", "0", "PARCELAS", 1);
			inserir(db, "CONDICOES_RECEBIMENTO", "CODCONDREC", CONDICAO_30, "DSCCONDREC", "30 DIAS", "INTDIAS_FIXO", 0, "ATIVO", "S",
					"LIBERAR_INTERNET", "S", "VALOR_MINIMO", "500,00", "PARCELAS", 1);
			inserir(db, "CONDICOES_RECEBIMENTO_PRAZO", "CODCONDREC", CONDICAO, "DIAS", 0);
			inserir(db, "CONDICOES_RECEBIMENTO_PRAZO", "CODCONDREC", CONDICAO_30, "DIAS", 30);
			inserir(db, "PRECOS_TABELA", "TABELA", TABELA, "DESCRICAO", "TABELA PADRAO", "LIBERAR_INTERNET", "S");
			inserir(db, "OPERACOES", "CODIGO", OPERACAO, "DESCRICAO", "VENDA", "ATIVO", "S", "LIBERAR_INTERNET", "S");

			// Arguments: code, class, name, comma price, stock, weight, grade flag, line, column,
			// factory reference and barcode. Non-grid products pass "N" and null line and column.
			produto(db, PRODUTO, 1, NOME_PRODUTO, "20,00", "100", "5", "N", null, null, "REF-ARROZ", "7890000000500");
			produto(db, PRODUTO_2, 1, NOME_PRODUTO_2, "8,50", "50", "1", "N", null, null, REF_PRODUTO_2, BARRAS_PRODUTO_2);
			produto(db, PRODUTO_UM, 1, NOME_PRODUTO_UM, "3,00", "240", "1", "N", null, null, "REF-OLEO", "7890000000502");
			inserir(db, "UNIDADEMEDIDA", "CODIGO", UNIDADE_UN, "CODIGOPRODUTO", PRODUTO_UM, "UNITMEDIDA", "UN", "DESCUNITMEDIDA", "UNIDADE",
					"QUANTIDADE", "1", "PRECO", "1", "LIBERAR_INTERNET", "S", "UND_PADRAO", "S", "PESO_EMBALAGEM", "0");
			inserir(db, "UNIDADEMEDIDA", "CODIGO", UNIDADE_CX, "CODIGOPRODUTO", PRODUTO_UM, "UNITMEDIDA", "CX", "DESCUNITMEDIDA", "CAIXA",
					"QUANTIDADE", "12", "PRECO", "1", "LIBERAR_INTERNET", "S", "UND_PADRAO", "N", "PESO_EMBALAGEM", "0");
			// The grid product is inserted twice with the same code, once per class (1 = P, 2 = M,
			// both line AZUL). With grade "S", produto() copies the column into DESCRICAO_CLASSE.
			produto(db, PRODUTO_GRADE, 1, NOME_PRODUTO_GRADE, "30,00", "10", "0,2", "S", "AZUL", "P", "REF-CAMISETA", "7890000000600");
			produto(db, PRODUTO_GRADE, 2, NOME_PRODUTO_GRADE, "30,00", "10", "0,2", "S", "AZUL", "M", "REF-CAMISETA", "7890000000601");

			// Each call deletes any earlier row of that name before inserting, so a name is stored
			// once. POCKET_LIMITE_DESCONTO 10 is the limit the discount tests expect in "Desconto
			// máximo de = 10".
			parametro(db, "TABLET_BLOQ_PED_ROTA", "N");
			parametro(db, "TABLET_BLOQUEAR_PEDIDOS", "N");
			parametro(db, "TABLET_BLOQ_CONDICAO", "N");
			parametro(db, "TABLET_BLOQ_TABELA_PRECO", "N");
			parametro(db, "TABLET_BLOQ_PRECO_MINIMO", "N");
			parametro(db, "TABLET_BLOQ_SEQ_ROTA", "N");
			parametro(db, "EXIBE_FLEX_PEDVENDA", "N");
			parametro(db, "HABILITAR_REPESAGEM_FV", "N");
			parametro(db, "POCKET_TIPO_DESCONTO", "P");
			parametro(db, "POCKET_LIMITE_DESCONTO", "10");
			parametro(db, "PERMITE_DESCONTO_OFERTA", "S");
			parametro(db, "EXIBIR_MSG_DESCONTO_FV", "S");
			parametro(db, "PRECO_UNMED_PADRAO", "N");
			parametro(db, "SOMENTE_QTD_INTEIRA_PV", "N");
		} finally {
			// Closing in finally means a failing insert still releases the connection, and the
			// exception still fails the test.
			db.close();
		}

		// Formatted in the default locale and time zone as dd/MM/yyyy and stored as the last sync
		// date.
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		Preference.set(ctx, "VersaoSistema", ctx.getString(R.string.verName));
		Preference.set(ctx, "data_ultima_sincronizacao", hoje);
		// The same version string goes into the preference and into this static field, so code
		// reading either one sees the same value.
		UltraGestaoFVActivity.versaoSistema = ctx.getString(R.string.verName);
		// Runs after the connection is closed and every row above is written, so the reloaded list
		// includes these parameters.
		recarregarParametros(ctx);
	}

	/** Grava (ou troca) um parâmetro da tabela PARAMETRO e recarrega a lista que o app lê. */
	public static void parametro(Context ctx, String nome, String valor) {
		// Opens its own connection because tests call it after gravar; the reload at the end must
		// follow the write.
		SQLiteDatabase db = ctx.openOrCreateDatabase(BANCO, Context.MODE_PRIVATE, null);
		try {
			parametro(db, nome, valor);
		} finally {
			db.close();
		}
		recarregarParametros(ctx);
	}

	/** Rota de hoje (dd/MM/yyyy, como CRUDRotas.MontaRota procura) para o parceiro, sem pedido (STATUS 0). */
	public static void rota(Context ctx, int rota, int parceiro, int prioridade) {
		SQLiteDatabase db = ctx.openOrCreateDatabase(BANCO, Context.MODE_PRIVATE, null);
		try {
			// The date uses the same dd/MM/yyyy format as the sync date; PEDIDO "0", CODPEDIDO 0
			// and STATUS 0 leave the route without an order.
			inserir(db, "ROTAS", "ROTA", rota, "DESCRICAO", "ROTA " + rota, "DATA", new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
					"PRIORIDADE_PARCEIRO", prioridade, "PARCEIRO", parceiro, "PEDIDO", "0", "CODPEDIDO", 0, "VALOR_PEDIDO", "0",
					"PRIORIDADE_CIDADE", 1, "CIDADE", CIDADE, "JUSTIFICATIVA", 0, "STATUS", 0);
		} finally {
			db.close();
		}
	}

	public static void recarregarParametros(Context ctx) {
		// Call after any direct change to PARAMETRO; otherwise the app keeps the list it loaded
		// before.
		new ParametrosDAO(ctx).selecionaTabelaParametros();
	}

	private static void parametro(SQLiteDatabase db, String nome, String valor) {
		// Replace by name: after gravar, parametro(ctx, "POCKET_TIPO_DESCONTO", "V") leaves one
		// row holding "V" instead of adding a second row.
		db.delete("PARAMETRO", "PARAMETRO = ?", new String[]{nome});
		inserir(db, "PARAMETRO", "PARAMETRO", nome, "VALOR", valor);
	}

	private static void parceiro(SQLiteDatabase db, int codigo, String razao, String fantasia, String email) {
		// Partners differ only in code, names and e-mail. All are active, have an empty DATA_BAIXA
		// and share address, city, seller and defaults.
		inserir(db, "PARCEIROS", "PARCEIROS", codigo, "RAZAO_SOCIAL", razao, "FANTASIA", fantasia, "MUNICIPIO", "CURITIBA",
				"TIPO_PARCEIRO", 1, "CODCIDADE", CIDADE, "ATIVO", "S", "DATA_BAIXA", "", "FORMA", FORMA, "CODCONDREC", CONDICAO,
				"TABELA_PRECO", TABELA, "ENDERECO", "RUA DAS FLORES", "NUMERO", "100", "BAIRRO", "CENTRO", "CPFCNPJ", "11222333000181",
				"TELEFONE", "4133330000", "EMAIL", email, "SINCRONIZADO", 1, "VENDEDOR", VENDEDOR, "IDN_VENDEDOR", "N",
				"CODFILIAL", 1, "UF", "PR", "GRUPO_FISCAL", 1);
	}

	private static void produto(SQLiteDatabase db, int codigo, int classe, String nome, String preco, String estoque, String peso,
								String grade, String linha, String coluna, String refFabrica, String barras) {
		// SUSPENDER_PEDIDOS and IDN_FORA_LINHA start as "N"; catalog tests change them afterwards
		// with UPDATE statements to hide products.
		inserir(db, "PRODUTOS_POCKET", "CODPRODUTO", codigo, "CODPRODUTO_CLAS", classe, "DSCPRODUTO", nome, "MARCA", "MARCA BOA",
				"UND_MEDIDA", "UN", "PRECO", preco, "QTD_ESTOQUE", estoque, "CODGRUPO_NIVEL1", 1, "CODGRUPO_NIVEL2", 1,
				"CODGRUPO_NIVEL3", 1, "GRUPO_FISCAL", 1, "SUSPENDER_PEDIDOS", "N", "IDN_FORA_LINHA", "N", "DATA_BAIXA", "",
				"REFFABRICA", refFabrica, "IDN_REVENDA", "S", "DESCRICAO_CLASSE", grade.equals("S") ? coluna : "",
				"LINHA", linha, "COLUNA", coluna, "IDN_GRADE", grade, "IDN_FOTO", "N", "CODBARRAS", barras, "PRECO_MINIMO", "0",
				"CUSTO", "1", "OBS", "", "SEQUENCIA", 1, "PESO_PRODUTO", peso, "PESO_EMBALAGEM", "0", "PESO_TOTAL", peso);
	}

	/** INSERT com pares coluna/valor; falha o teste se a linha não entrar. */
	static void inserir(SQLiteDatabase db, String tabela, Object... colunasValores) {
		ContentValues cv = new ContentValues();
		// Arguments come as column/value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// at i + 1, and a non-String column name throws ClassCastException.
		for (int i = 0; i < colunasValores.length; i += 2) {
			Object v = colunasValores[i + 1];
			String coluna = (String) colunasValores[i];
			// null becomes SQL NULL and Integer stays an integer. Anything else, doubles included,
			// is stored as its toString() text.
			if (v == null) cv.putNull(coluna);
			else if (v instanceof Integer) cv.put(coluna, (Integer) v);
			else cv.put(coluna, v.toString());
		}
		// insertOrThrow throws SQLException instead of returning -1, so a constraint violation or
		// unknown column fails the test at this row.
		db.insertOrThrow(tabela, null, cv);
	}
}
