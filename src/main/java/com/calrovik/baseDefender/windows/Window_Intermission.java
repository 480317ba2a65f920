/*
 * Builds the between-levels upgrade screen. onShow inflates the layout, places one UpgradeItem per
 * upgrade at a pixel position taken from PLACE_GRID and draws prerequisite arrows. It then
 * restores or picks the selection and handles the level, rating, tutorial and daily-visit prompts.
 * Selecting an item fills the details panel through _selectUpgrade. btUpgrade_Click charges silver
 * or gold from the current profile, applies and saves the upgrade, and refreshes every item, the
 * money labels and the panel. The STEP_* sizes read in onCreate feed _getPlace, and
 * _currentUpgrade outlives a hide so the same upgrade is reselected on the next show.
 */
package com.calrovik.baseDefender.windows;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.MainMenuActivity;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.IUpgradableItem;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.gameData.upgrades.OpenPrerequsite;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.utils.GuiUtils;

import java.util.ArrayList;

public class Window_Intermission extends AdvWindow implements IUpgradeList
{
  /**
   * Upgrade names laid out by row (y) and column (x), with null for empty cells. Every upgrade
   * name needs a cell here, otherwise _getPlace throws and onShow logs the error and leaves that
   * item out.
   */
  private static final String[][] PLACE_GRID =
  {
    {"upg_turret1_damage", "upg_shield_duration", "upg_turret1_speed", "upg_land_mines", null, "upg_nuke_damage"},
    {"upg_aoe_damage", "upg_base_turret1_damage", "upg_aoe_radius", "upg_base_turret2_damage", null, null},
    {"upg_turret2_speed", "upg_base_hp", "upg_turret_shield_regen", "upg_turret_shield_speed", "upg_base_energy_restore", null},
    {null, "upg_stun_duration", "upg_turret2_damage", "upg_stun_radius", "upg_base_energy", null},
  };

  /**
   * Column and row counts that _getPlace uses to index PLACE_GRID, so they must match its 6
   * columns and 4 rows.
   */
  private static int GRID_X = 6;
  private static int GRID_Y = 4;

  /**
   * Pixel spacing between columns and between rows, plus an extra horizontal offset for every
   * column after the first; all three are read from dimension resources in onCreate.
   */
  private int STEP_X;
  private int STEP_Y;
  private int STEP_ADD_X;

  private ViewGroup _pUpgrades;
  private UpgradeScrollView _pUpgradesScroll;

  /**
   * Rebuilt on every onShow, in the order GameData lists the upgrades; the first entry is the
   * default selection.
   */
  private ArrayList<UpgradeItem> _upgrades;

  /**
   * Not cleared on hide, so onShow can find the freshly built item with the same name and select
   * it again.
   */
  private UpgradeItem _currentUpgrade;

  /**
   * Creates the item at its grid position inside _pUpgrades and registers it; the profile argument
   * is not read.
   */
  private void _addUpgrade(UpgradeData data, Profile profile) throws Exception
  {
    Point p = _getPlace(data.name);
    UpgradeItem item = new UpgradeItem(this, _parent.getLayoutInflater(), _pUpgrades, data, p.x, p.y);

    _upgrades.add(item);
  }

  /**
   * Linear search by upgrade name that throws instead of returning null, so onShow's arrow mapping
   * logs a missing prerequisite.
   */
  private UpgradeItem _findItem(String id) throws Exception
  {
    for (UpgradeItem ui : _upgrades)
    {
      if (ui.getData().name.equals(id))
        return ui;
    }

    throw new Exception("Cannot find item '" + id + "'!");
  }

  /**
   * Converts a grid cell to pixel offsets. Start at (x*STEP_X, y*STEP_Y), pull the last column
   * left by half a step and add STEP_ADD_X for every column but the first. If empty cells lie
   * below in the same column, move down half a row per empty cell; otherwise shift row 0 right by
   * half a step and row 2 left by half a step. Example: upg_nuke_damage at (5,0) has three empty
   * cells below, giving x = 4.5*STEP_X + STEP_ADD_X and y = 1.5*STEP_Y.
   */
  private Point _getPlace(String name) throws Exception
  {
    for (int y = 0; y < GRID_Y; y++)
    {
      for (int x = 0; x < GRID_X; x++)
      {
        String cName = PLACE_GRID[y][x];

        if (cName != null)
        {
          if (cName.equals(name))
          {
            int prevX = x * STEP_X;
            int prevY = y * STEP_Y;

            // The compound assignment casts the float result back to int, truncating any half
            // pixel.
            if (x == GRID_X - 1)
              prevX -= STEP_X * 0.5f;

            if (x > 0)
              prevX += STEP_ADD_X;

            int skipped = 0;

            // Counts the consecutive empty cells directly below this one, stopping at the first
            // filled cell.
            for (int i = y + 1; i < GRID_Y; i++)
            {
              String next = PLACE_GRID[i][x];

              if (next != null)
                break;

              skipped++;
            }

            if (skipped > 0)
              prevY += (int)(STEP_Y * skipped * 0.5f);
            else
            {
              // Row 2 is tested first because it also satisfies y % 2 == 0; in this 4-row grid the
              // only other even row is 0.
              if (y == 2)
                prevX -= STEP_X * 0.5f;
              else if (y % 2 == 0)
                prevX += STEP_X * 0.5f;
            }

            return new Point(prevX, prevY);
          }
        }
      }
    }

    throw new Exception("Cannot find UI place for upgrade '" + name + "'!");
  }

  /**
   * Fills the details panel for item and remembers it as _currentUpgrade. The current value is
   * hidden for an unopened first level (level 0 with openItem set), and the next value is hidden
   * at max level; upgrades that are not value changes hide both. Prerequisites are shown whenever
   * a normal purchase is blocked, and the cost panel appears when the upgrade can be bought or
   * opened early for gold.
   */
  private void _selectUpgrade(UpgradeItem item)
  {
    _currentUpgrade = item;

    UpgradeData data = item.getData();
    Profile profile = Globals.profiles.getCurrent();
    int level = profile.getUpgradeLevel(data);
    int nextLevel = level + 1;

    ImageView imgIcon = (ImageView)_parent.findViewById(R.id.imgUpgradeIcon);

    TextView txtUpgName = (TextView)_parent.findViewById(R.id.txtUpgName);
    TextView txtUpgDesc = (TextView)_parent.findViewById(R.id.txtUpgDesc);

    txtUpgName.setText(data.locName);
    txtUpgDesc.setText(data.locDesc);
    imgIcon.setImageBitmap(Globals.bitmaps.getUiBitmap(data.icon));

    IUpgradableItem oObj = data.object.get();
    boolean isVC = data.isValueChange();
    TextView txtCCurrent = (TextView)_parent.findViewById(R.id.txtCCurrent);
    TextView txtCurrent = (TextView)_parent.findViewById(R.id.txtCurrent);
    TextView txtCNext = (TextView)_parent.findViewById(R.id.txtCNext);
    TextView txtNext = (TextView)_parent.findViewById(R.id.txtNext);

    boolean canUpgrade = UpgradeItem.checkCanUpgrade(data);
    // Early opening for gold is only considered when the normal upgrade is blocked.
    boolean canOpenByGold = canUpgrade ? false : item.canOpenByGold();
    boolean showUpgrade = canUpgrade || canOpenByGold;
    boolean isMaxLevel = level >= data.getMaxLevel();
    boolean isFirstLevel = level == 0 && !isMaxLevel && data.openItem;

    if (isVC)
    {
      UpgradableData cObj = profile.getUpgradedData(oObj);

      if (!isFirstLevel)
      {
        GuiUtils.setVisible(txtCCurrent, true);
        GuiUtils.setVisible(txtCurrent, true);
        txtCurrent.setText(data.getValueStr(cObj));
      }
      else
      {
        GuiUtils.setVisible(txtCCurrent, false);
        GuiUtils.setVisible(txtCurrent, false);
      }

      if (!isMaxLevel)
      {
        // Preview built by asking the profile for the object's data as if this upgrade were at
        // nextLevel.
        UpgradableData nobj = profile.getUpgradedData(oObj, data.name, nextLevel);

        GuiUtils.setVisible(txtCNext, true);
        GuiUtils.setVisible(txtNext, true);
        txtNext.setText(data.getValueStr(nobj));
      }
      else
      {
        GuiUtils.setVisible(txtCNext, false);
        GuiUtils.setVisible(txtNext, false);
      }
    }
    else
    {
      GuiUtils.setVisible(txtCCurrent, false);
      GuiUtils.setVisible(txtCurrent, false);
      GuiUtils.setVisible(txtCNext, false);
      GuiUtils.setVisible(txtNext, false);
    }

    ViewGroup pUpgrade = (ViewGroup)_parent.findViewById(R.id.pUpgrade);

    if (isMaxLevel)
    {
      UpgradeItem.hideUpgradePrereq(this);
      GuiUtils.setVisible(pUpgrade, false);
    }
    else
    {
      if (!canUpgrade)
        UpgradeItem.showUpgradePrereq(this, data);
      else
        UpgradeItem.hideUpgradePrereq(this);

      if (showUpgrade)
      {
        TextView txtUpgCostGold = (TextView)_parent.findViewById(R.id.txtUpgCostGold);
        TextView txtUpgCostSilver = (TextView)_parent.findViewById(R.id.txtUpgCostSilver);
        ImageView txtUpgCostName = (ImageView)_parent.findViewById(R.id.txtUpgCostName);

        GuiUtils.setVisible(pUpgrade, true);

        // A normal purchase costs the next level's price in that level's currency, and early
        // opening always costs earlyGoldCost in gold. Example: at level 2 with canUpgrade, the
        // panel shows getCost(3).
        int cost;

        if (canUpgrade)
          cost = data.getCost(nextLevel);
        else
          cost = data.earlyGoldCost;

        boolean isGold = canUpgrade ? data.getMoneyType(nextLevel).equals(GameData.MONEY_GOLD) : true;
        if (isGold)
        {
          txtUpgCostName.setImageResource(R.drawable.icon_ui_gold);

          txtUpgCostGold.setText(Integer.toString(cost));
          GuiUtils.setVisible(txtUpgCostSilver, false);
          GuiUtils.setVisible(txtUpgCostGold, true);
        }
        else
        {
          txtUpgCostName.setImageResource(R.drawable.icon_ui_silver);

          txtUpgCostSilver.setText(Integer.toString(cost));
          GuiUtils.setVisible(txtUpgCostGold, false);
          GuiUtils.setVisible(txtUpgCostSilver, true);
        }
      }
      else
        GuiUtils.setVisible(pUpgrade, false);
    }
  }

  public void btMedals_Click(View view)
  {
    _parent.showWindow(new Window_Medals());
  }

  public void btShop_Click(View view)
  {
    _parent.showWindow(new Window_Shop());
  }

  public void btStart_Click(View view)
  {
    ActivityUtils.startActivity(_parent, GameActivity.class);
  }

  /**
   * Repeats the availability checks from _selectUpgrade instead of relying on the panel state.
   * Silver is charged only for a normal purchase whose next level is priced in silver; every other
   * case, early opening included, is paid in gold. When the balance is short, nothing is bought
   * and the shop opens instead.
   */
  public void btUpgrade_Click(View view)
  {
    if (_currentUpgrade == null)
      return;

    UpgradeData data = _currentUpgrade.getData();
    Profile profile = Globals.profiles.getCurrent();
    int level = profile.getUpgradeLevel(data);
    int nextLevel = level + 1;

    boolean canUpgrade = UpgradeItem.checkCanUpgrade(data);
    boolean canOpenByGold = _currentUpgrade.canOpenByGold();
    if (!canUpgrade && !canOpenByGold)
      return;

    int cost;

    if (canUpgrade)
      cost = data.getCost(nextLevel);
    else
      cost = data.earlyGoldCost;

    boolean notEnough;

    if (canUpgrade && data.getMoneyType(nextLevel).equals(GameData.MONEY_SILVER))
    {
      if (profile.getSilver() >= cost)
      {
        notEnough = false;
        profile.changeSilver(-cost);
      }
      else
        notEnough = true;
    }
    else
    {
      if (profile.getGold() >= cost)
      {
        notEnough = false;
        profile.changeGold(-cost);
      }
      else
        notEnough = true;
    }

    if (notEnough)
    {
      _parent.showWindow(new Window_Shop());
      return;
    }

    // Money has already been deducted before the level is raised, and this save persists both
    // changes.
    profile.doUpgrade(data.name, nextLevel);
    profile.save();

    // Every item refreshes its state, not only the one that was bought, before the details panel
    // is redrawn.
    for (UpgradeItem item : _upgrades)
      item.updateState();

    _currentUpgrade.onUpgrade();

    updateMoney();
    _selectUpgrade(_currentUpgrade);

    Window_Achievment.checkAchievments(_parent, profile);
  }

  /**
   * Marks only the item whose name matches upg as selected, then fills the details panel.
   */
  @Override
  public void doSelectUpgrade(UpgradeItem upg)
  {
    for (UpgradeItem ui : _upgrades)
      ui.select(ui.getData().name.equals(upg.getData().name));

    _selectUpgrade(upg);
  }

  /**
   * Back leaves this screen for the main menu activity and reports the key as handled.
   */
  @Override
  public boolean onBackButton()
  {
    ActivityUtils.startActivity(_parent, MainMenuActivity.class);
    return true;
  }

  /**
   * Spacing is read here in pixels and truncated to int; _getPlace depends on these values when
   * onShow builds the grid.
   */
  @Override
  public void onCreate()
  {
    STEP_X = (int)Globals.resources.getDimension(R.dimen.i_upgSpacingX);
    STEP_Y = (int)Globals.resources.getDimension(R.dimen.i_upgSpacingY);
    STEP_ADD_X = (int)Globals.resources.getDimension(R.dimen.i_upgSpacingAddX);

    _createAdv();
  }

  @Override
  public void onDestroy()
  {
    _deleteAdv();
  }

  @Override
  public void onHide()
  {
    _hideAdv();
  }

  @Override
  public void onShow()
  {
    _parent.setContentView(R.layout.game_intermission);

    // Each show inflates a new layout, so the item list and view references are recreated rather
    // than reused.
    _upgrades = new ArrayList<UpgradeItem>();
    _pUpgrades = (ViewGroup)_parent.findViewById(R.id.pUpgrades);
    _pUpgradesScroll = (UpgradeScrollView)_parent.findViewById(R.id.pUpgradesScroll);

    resetHandlers();
    setFont(R.id.txtWindowTitle, Fonts.TITLE);
    setFont(R.id.txtUpgName, Fonts.TITLE);
    _showAdv();

    Profile profile = Globals.profiles.getCurrent();
    ArrayList<UpgradeData> list = GameData.getDataList(GameData.T_UPGRADE);

    // An upgrade without a grid cell is logged and skipped, and the rest of the screen still
    // loads.
    for (UpgradeData data: list)
    {
      try
      {
        _addUpgrade(data, profile);
      }
      catch (Exception e)
      {
        Log.e("Window_Intermission", "Cannot add upgrade '" + data.name + "'", e);
      }
    }

    // Old arrows are cleared before mapping. Each arrow runs from a prerequisite item to the
    // dependent item, covering the single needOpen and every needOpenAll entry. A failed lookup
    // logs the error and skips that item's remaining arrows.
    _pUpgradesScroll.resetArrows();

    for (UpgradeItem elem : _upgrades)
    {
      UpgradeData data = elem.getData();

      try
      {
        if (data.needOpen != null)
        {
          UpgradeItem parent = _findItem(data.needOpen.name.getName());
          _pUpgradesScroll.addArrow(parent, elem);
        }

        if (data.needOpenAll != null)
        {
          for (OpenPrerequsite prereq : data.needOpenAll)
          {
            UpgradeItem parent = _findItem(prereq.name.getName());
            _pUpgradesScroll.addArrow(parent, elem);
          }
        }
      }
      catch (Exception e)
      {
        Log.e("Window_Intermission", "Cannot map arrows for '" + data.name + "'", e);
      }
    }

    // On first show the first listed upgrade is selected. Later shows reselect by name, because
    // the old item belongs to the discarded layout.
    if (_currentUpgrade == null)
      doSelectUpgrade(_upgrades.get(0));
    else
      for (UpgradeItem ui : _upgrades)
        if (ui.getData().name.equals(_currentUpgrade.getData().name))
          doSelectUpgrade(ui);

    setOnClick(R.id.btMedals, "btMedals_Click");
    setOnClick(R.id.btContinue, "btStart_Click");
    setOnClick(R.id.btShop, "btShop_Click");
    setOnClick(R.id.btMakeUpgrade, "btUpgrade_Click");

    updateMoney();

    // The stored level is zero-based, so the label shows it plus one.
    int realLevel = profile.getCurrentLevel() + 1;
    setText(R.id.txtLevel, Integer.toString(realLevel));

    DifficultyData difficulty = profile.getDifficulty();

    LevelDesc[] levels = GameData.getLevels();
    // Past the last level, the profile either moves to the next difficulty, saves and shows that
    // difficulty's starting message if it is non-empty, or is clamped to the final level index. In
    // both cases the label is refreshed from the possibly changed level.
    if (profile.getCurrentLevel() >= levels.length)
    {
      if (profile.nextDifficulty())
      {
        profile.save();
        difficulty = profile.getDifficulty();

        if (difficulty.startingMessage != null && difficulty.startingMessage.length() > 0)
        {
          try
          {
            _parent.showWindow(new Window_Tutorial(difficulty.startingMessage, difficulty.startingImage, R.layout.dlg_win_game, Window_Tutorial.BackOpacity.Opaque));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
      else
      {
        profile.setCurrentLevel(levels.length - 1);
        profile.save();
      }
      setText(R.id.txtLevel, Integer.toString(profile.getCurrentLevel() + 1));
    }
    else if (profile.getCurrentLevel() == 2 && profile.getVisitedRate() == false)
    {
      _parent.showWindow(new Window_Rate());

      profile.setVisitedRate();
      profile.save();
    }

    //
    // show tutorial if needed
    //
    if (profile.getVisitedUpgrades() == false)
    {
      if (difficulty.showTutorial)
      {
        try
        {
          _parent.showWindow(new Window_Tutorial(_parent.getString(R.string.tut_ui_text1),
                                                 new DrawableId("t_tutorial_intermission_shop"),
                                                 Window_Tutorial.BackOpacity.Opaque));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      profile.setVisitedUpgrades();
      profile.save();
    }
    else
    {
      Window_Achievment.checkAchievments(_parent, profile);

      //
      // check daily visits
      //
      if (profile.isTodayNotVisited())
      {
        // isFirstVisit is read before doVisitToday runs. No reward dialog is shown on the first
        // visit, and a non-positive day count is only logged.
        boolean showDialog = !profile.isFirstVisit();
        int day = profile.doVisitToday();

        if (day <= 0)
        {
          Log.e("Window_Intermission", "Invalid number of days: " + day);
        }
        else if (showDialog)
          _parent.showWindow(new Window_VisitReward(day));
      }
    }
  }

  /**
   * Refreshes the gold and silver labels from the current profile; called after each purchase and
   * on show.
   */
  public void updateMoney()
  {
    Profile profile = Globals.profiles.getCurrent();

    setText(R.id.txtGold, Integer.toString(profile.getGold()));
    setText(R.id.txtSilver, Integer.toString(profile.getSilver()));
  }
}
