/*
 * Shows the image attachments of one product in a swipeable pager, with one page per attachment.
 * onCreate reads the product codes and name from the launching intent, loads the attachments
 * through AnexoDAO, and stores them with the image folder prefix and the name in static fields. It
 * then installs SectionsPagerAdapter. The adapter and the static PlaceholderFragment both read
 * those static fields, so onCreate must fill them before the pager asks for any page, and every
 * instance of the activity shares them.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.Imagem.ImageResizerService;
import br.com.ralvitia.UltraFV.Imagem.ViewPagerFixed;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ProductImagesActivity extends AppCompatActivity {

    /**
     * Static so the nested static fragment class can reach them; each run of onCreate overwrites
     * them.
     */
    private static Context ctx;
    private static String tvNomeText;
    private static String caminhoImg;
    private static List<Anexo> anexos = new ArrayList<Anexo>();

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPagerFixed} that will host the section contents.
     */
    private ViewPagerFixed mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ctx = getBaseContext();

        getIntent().getBundleExtra("params");

        String caminho = new ConfiguracaoLocalDAO(ctx).findValorByParam("CAMINHO_IMAGENS_PRODUTOS");

        caminhoImg = (caminho == null || caminho == "") ? "/Ultra/Produtos_Imagens/" : "";

        // Both codes default to 0 when the extras are missing; the final false goes to the same
        // DAO argument that LoadImageProdTask fills with stPrincipal.
        anexos = new AnexoDAO(ctx).findAnexos(getIntent().getIntExtra("cod_produto",0),getIntent().getIntExtra("cod_produto_class",0),false);

        tvNomeText = getIntent().getStringExtra("tvNome");

        // Create the adapter that will return a fragment for each attachment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPagerFixed) findViewById(R.id.container);
        // The page count comes from anexos.size(), so the attachment list must be loaded before
        // this adapter is set.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        ctx = getBaseContext();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String NOME = tvNomeText;
        private static final String NUMERACAO = "";
        private static final String PATH_IMAGE = "path_image";


        private ImageResizerService imageResizerService;

        public PlaceholderFragment()
        {
            imageResizerService = new ImageResizerService(getActivity());
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int position) {
            PlaceholderFragment fragment = new PlaceholderFragment();

            // Position is 1-based here: getItem(0) calls newInstance(1), which reads
            // anexos.get(0), and a position of 0 would throw IndexOutOfBoundsException.
            Anexo a = anexos.get(position - 1);

            Bundle args = new Bundle();

            args.putString(NOME,tvNomeText);
            // The full image path is the folder prefix chosen in onCreate followed by the
            // attachment's file name.
            args.putString(PATH_IMAGE, caminhoImg + a.getArquivo());
            // Stores the 1-based page number, which onCreateView later shows as, for example,
            // "1/3" for the first of three attachments.
            args.putString(NUMERACAO, String.valueOf(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_product_image, container, false);
            try {

                ImageView imgProduct = (ImageView) rootView.findViewById(R.id.imgProduct);
                TextView tvNome = (TextView) rootView.findViewById(R.id.tvNome);
                TextView tvNumeracao = (TextView) rootView.findViewById(R.id.tvNumeracao);

                Bundle args = getArguments();

                // The path comes from the arguments set in newInstance, so each page loads its own
                // attachment's file.
                imageResizerService.loadImage(getActivity(), args.getString(PATH_IMAGE), imgProduct, true);
                tvNome.setText(tvNomeText);
                // The total is read live from the static list; with 3 attachments the second page
                // shows "2/3".
                tvNumeracao.setText(args.getString(NUMERACAO) + "/" + anexos.size());

                // PhotoViewAttacher adds pinch-zoom and pan gestures to the image view, and
                // update() makes it recompute against the image just loaded.
                final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imgProduct);
                photoViewAttacher.update();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Converts the pager's 0-based position to the fragment's 1-based numbering.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // One page per attachment; an empty list gives an empty pager.
            return anexos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the attachments' classification text, indexed by the pager's 0-based
            // position.
            return anexos.get(position).getClassificacao();
        }
    }


}
