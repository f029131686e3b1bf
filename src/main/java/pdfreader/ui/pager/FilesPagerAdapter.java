/*
 * Supplies a ViewPager with five file-list fragments, held in one list that backs both getItem and
 * getCount. populateFragments fills the list and must run before the pager asks for pages. Until
 * then getCount is 0, and each further call appends five more.
 */
package pdfreader.ui.pager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import pdfreader.viewer.alldocument.pdfscanner.views.fragments.AllFilesFragment;
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.ExcelFilesFragment;
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.PdfFilesFragment;
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.PptFilesFragment;
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.WordFilesFragment;

public final class FilesPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;

    public FilesPagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; off-screen fragments stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList<>();
    }

    public final void populateFragments() {
        // The add order fixes tab positions: 0 all, 1 PDF, 2 Word, 3 PPT, 4 Excel.
        this.fragments.add(new AllFilesFragment());
        this.fragments.add(new PdfFilesFragment());
        this.fragments.add(new WordFilesFragment());
        this.fragments.add(new PptFilesFragment());
        this.fragments.add(new ExcelFilesFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
