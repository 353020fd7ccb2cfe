/*
 * Binds each grade line/column entry to a row of the gradedetalhes layout, showing quantity,
 * price, discount and total. When no quantity is set, the price is worked out by CalcularVariacao.
 * Row text and the photo flag come from the list given to the constructor, but the numbers are
 * read by position from CRUDGrade's static list, so both lists must hold the same entries in the
 * same order. Rows described by the ££MENU¢¢ marker show as grey header rows and ignore taps. A
 * tap on any other row opens the product-edit screen through editarProdutoGrade, which the static
 * VariavelGrade.telaDetalhesGrade flag guards. Tapping the photo icon looks up the product image
 * and opens ZoomImagem.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Grade.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.CRUDGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.EditarProduto.CRUDEditarProdutoGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.VariavelGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.Zoom.ZoomImagem;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.model.LinhaColunaPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LinhaGradeAdapter extends BaseAdapter {
	public LayoutInflater mInflater;
	public Context context;
	public List<LinhaColunaPOJO> linhaColunaPOJOs;
	public Activity activity;
	public static boolean qtdeModificada = false;

	public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db";
	/**
	 * dateFormat reads the order date as typed on screen (day/month/year), and datePraMed rewrites
	 * it as year-month-day for the price calculation.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Reassigned on every getView call, so it only refers to the row bound most recently.
	 */
	ViewHolder holder;

	public LinhaGradeAdapter(Context context, List<LinhaColunaPOJO> linhaColunaPOJOs,
			Activity activity) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.linhaColunaPOJOs = linhaColunaPOJOs;
		this.activity = activity;
	}

	/**
	 * Appends to the very list the caller passed in, because the constructor keeps that reference,
	 * and then asks the list view to redraw.
	 */
	public void addItem(LinhaColunaPOJO linhaObjectPOJO) {
		this.linhaColunaPOJOs.add(linhaObjectPOJO);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return linhaColunaPOJOs.size();
	}

	@Override
	public Object getItem(int position) {
		return linhaColunaPOJOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return linhaColunaPOJOs.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinhaColunaPOJO linhaObjectPOJO = linhaColunaPOJOs.get(position);

		View view;

		// Only a fresh row inflates the layout and looks up its child views; a recycled
		// convertView reuses the ViewHolder kept in its tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.gradedetalhes, null);

			holder = new ViewHolder();

			holder.tLinha = (TextView) view.findViewById(R.id.tvDescricaoLinhaGrade);
			holder.tColuna = (TextView) view.findViewById(R.id.tvDescricaoGradeLinha);
			holder.ivFoto = (ImageView) view.findViewById(R.id.ivFoto);
			holder.ivOferta = (ImageView) view.findViewById(R.id.ivOferta);
			holder.lLinha = (LinearLayout) view.findViewById(R.id.llFoto);
			holder.lColuna = (LinearLayout) view.findViewById(R.id.llConteudo);
			holder.tQuantidade = (TextView) view.findViewById(R.id.tvQuantidadeGradeLinha);
			holder.tPreco = (TextView) view.findViewById(R.id.tvPrecoGradeLinha);
			holder.tDesconto = (TextView) view.findViewById(R.id.tvDescontoGradeLinha);
			holder.tTotal = (TextView) view.findViewById(R.id.tvTotalGradeLinha);
			holder.ibEdit = (ImageButton) view.findViewById(R.id.ibEditar);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tLinha.setText("" + linhaObjectPOJO.getLinha().toString());
		holder.tColuna.setText("" + linhaObjectPOJO.getColuna().toString());
		// A flag other than "S" or "N" leaves the icon as it was, which on a recycled row may be
		// the previous item's state.
		if (linhaObjectPOJO.getFoto().equals("S"))
			holder.ivFoto.setVisibility(View.VISIBLE);
		else if (linhaObjectPOJO.getFoto().equals("N"))
			holder.ivFoto.setVisibility(View.INVISIBLE);


		ReusableMethods reusableMethods = new ReusableMethods(context, activity);
		Date currentDate = null;
		try {
			// Reads the order date from the order screen's static date field; a parse failure is
			// only printed and leaves currentDate null.
			Date data = dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString());
			currentDate = new Date(data.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		CalcularVariacao calcularVariacao = new CalcularVariacao(context, activity);

		// Turns the on-screen day/month/year into year-month-day text, which is passed as the
		// delivery date.
		String dataEntrega = datePraMed.format(currentDate);

		// The default price is the stored unit value, taken from CRUDGrade's list at this same
		// position.
		double preco = reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(position).getValor());

		// Sem quantidade informada: mostra o preço calculado pela variação
		if (reusableMethods.formataPreco(CRUDGrade.linhaColunaPOJOs.get(position).getQuantidade()) == 0) {
			// Order-level inputs come from the static VariavelPedidos and VariavelParceiro values,
			// and the unit of measure comes from the product list at posicaoProduto, clamped so
			// that -1 reads index 0.
			preco = calcularVariacao.calcularVariacaoPrecoProduto(
					CRUDGrade.linhaColunaPOJOs.get(position).getCodigo(),
					CRUDGrade.linhaColunaPOJOs.get(position).getCodigoClass(),
					CRUDGrade.linhaColunaPOJOs.get(position).getCodGrupoNivel1(),
					CRUDGrade.linhaColunaPOJOs.get(position).getCodGrupoNivel2(),
					CRUDGrade.linhaColunaPOJOs.get(position).getCodGrupoNivel3(),
					VariavelPedidos.codigoTabela,
					VariavelPedidos.codigoTipoParceiro,
					VariavelPedidos.codigoForma,
					VariavelPedidos.codigoCondRec,
					VariavelPedidos.codigoPrazoMedio,
					dataEntrega,
					CRUDGrade.linhaColunaPOJOs.get(position).getMarca(),
					CRUDGrade.linhaColunaPOJOs.get(position).getGrupoFiscal(),
					String.valueOf(reusableMethods
							.formataPreco(CRUDGrade.linhaColunaPOJOs.get(position).getValor())),
					VariavelParceiro.codigoParceiro,
					ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto < 0 ? 0 : VariavelProduto.posicaoProduto).getCodUnidadeMedida(),
					VariavelParceiro.codigoCidade);
		}


		// Uses the default locale, so 12.5 may show as "12.50" or "12,50".
		holder.tPreco.setText(String.format("%.2f", preco));

		holder.tTotal.setText(String.format("%.2f", reusableMethods.formataPreco
				(CRUDGrade.linhaColunaPOJOs.get(position).getTotal().toString())));

		holder.tDesconto.setText(String.format("%.2f", reusableMethods.formataPreco
				(CRUDGrade.linhaColunaPOJOs.get(position).getDesconto().toString())));
		// Quantity is shown as stored, with no number formatting.
		holder.tQuantidade.setText(""
				+ CRUDGrade.linhaColunaPOJOs.get(position).getQuantidade());

		// Text colours are set on every bind, so a recycled row always shows black text.
		holder.tColuna.setTextColor(Color.parseColor("#000000"));
		holder.tQuantidade.setTextColor(Color.parseColor("#000000"));
		holder.tTotal.setTextColor(Color.parseColor("#000000"));
		holder.tDesconto.setTextColor(Color.parseColor("#000000"));
		holder.tPreco.setTextColor(Color.parseColor("#000000"));

		// Shows the offer icon only when the promotional-price flag is "S".
		if (linhaObjectPOJO.idnPrecoPromocional.equals("S")) {
			holder.ivOferta.setVisibility(View.VISIBLE);
		} else {
			holder.ivOferta.setVisibility(View.INVISIBLE);
		}

		// The marker row shows the llFoto block on a grey background and hides llConteudo; other
		// rows do the reverse on white.
		if (linhaObjectPOJO.getDescricao().toString().equals("££MENU¢¢")) {
			view.setBackgroundColor(Color.parseColor("#727272"));
			holder.lLinha.setVisibility(View.VISIBLE);
			holder.lColuna.setVisibility(View.GONE);
		} else {
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.lLinha.setVisibility(View.GONE);
			holder.lColuna.setVisibility(View.VISIBLE);
		}

		// The listener captures this row's POJO, so it always refers to the item bound last to
		// this view.
		holder.ivFoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Builds the DAO before scanning its static codigo, codigoClas and imagem arrays,
				// which are matched by index.
				new ProdutosPocketDAO(context, activity);
				for (int i = 0; i < ProdutosPocketDAO.codigo.length; i++) {
					// A match needs both the product code and the class code; with no match,
					// ZoomImagem.foto keeps its earlier value.
					if (ProdutosPocketDAO.codigo[i] == linhaObjectPOJO.getCodigo() &&
							ProdutosPocketDAO.codigoClas[i] == linhaObjectPOJO.getCodigoClass()) {
						ZoomImagem.foto = ProdutosPocketDAO.imagem[i];
						// Setting i to the array length ends the loop at the first match.
						i = ProdutosPocketDAO.codigo.length;
					}
				}

				ZoomImagem.classe = 3;
				intent = new Intent(context, ZoomImagem.class);
				activity.startActivity(intent);
			}
		});

		// The row and each of its cells send a tap to the same edit handler, using this row's
		// position.
		view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.tColuna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.tQuantidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.tPreco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.tDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.tTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		holder.ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarProdutoGrade(position, linhaObjectPOJO);
            }
        });

		return view;
	}

	public void editarProdutoGrade(int posicao, LinhaColunaPOJO linha) {
		// Skips marker rows, and does nothing while the edit screen is already open, so only one
		// edit screen opens until telaDetalhesGrade is cleared.
		if (linha.getDescricao().toString().compareTo("££MENU¢¢") != 0 && !VariavelGrade.telaDetalhesGrade) {
			// The position is stored before montarTela runs, so the edit screen can find the
			// selected row.
			VariavelGrade.posicaoProdutoGrade = posicao;

			CRUDEditarProdutoGrade crudEditarProdutoGrade = new CRUDEditarProdutoGrade(context, activity);
			crudEditarProdutoGrade.montarTela(posicao);

			// The flag is raised only after the screen is built.
			VariavelGrade.telaDetalhesGrade = true;
		}
	}

	/**
	 * Looks up the PRODUTOS_POCKET price for one product code and class, running on dbGestao.
	 */
	public double procuraPrecoTabela(int codigo, int classe){
		ReusableMethods rm = new ReusableMethods(context, activity);

		Cursor cursor = dbGestao.rawQuery("SELECT PRECO FROM PRODUTOS_POCKET" +
				" WHERE CODPRODUTO = " +
				codigo + " AND CODPRODUTO_CLAS = " + classe + ";", null);

		// Only the first matching row is read and parsed through formataPreco; with no match the
		// method returns 0.
		if (cursor.moveToFirst())
			return rm.formataPreco(cursor.getString(0));

		return 0;
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tLinha;
		TextView tColuna;
		LinearLayout lColuna;
		LinearLayout lLinha;
		TextView tQuantidade;
		TextView tPreco;
		TextView tDesconto;
		TextView tTotal;
		ImageView ivFoto;
		ImageView ivOferta;
		ImageButton ibEdit;
	}
}
